package com.dordenex.xdzjinfu.adapter;

/**
 * The callback the household-register adapters keep for their screen; they only store it.
 */
public interface AdapterCallback {
}
