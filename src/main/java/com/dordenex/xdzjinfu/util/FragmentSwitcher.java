/*
 * Wraps a support-library FragmentManager in static helpers. Each add or replace variant forwards
 * to showFragment, which finds a fragment by tag or creates one from the class by reflection and
 * then merges in the given arguments. If that fragment is already attached, showFragment just
 * shows it; otherwise it adds it to the container or replaces the container's contents, with
 * optional animations and an optional back-stack entry. Every transaction is committed with
 * commitAllowingStateLoss, which queues it; executePendingTransactions forces queued transactions
 * to run.
 */
package com.dordenex.xdzjinfu.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * fragment 转换工具类
 */

public class FragmentSwitcher {

    private static Fragment currentFragment;

    public static void replaceFragment(android.support.v4.app.FragmentManager fm, Class<? extends Fragment> newFragment,
                                       int containerId, String tag, Bundle args, boolean addToBackStack) {

        // Four animation ids also set the pop animations that play when this entry is popped from
        // the back stack.
        showFragment(fm, newFragment,containerId, tag, args, new int[] { android.R.anim.fade_in,
                        android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out },
                false, addToBackStack);
    }

    public static void replaceFragmentNoAnim(android.support.v4.app.FragmentManager fm, Class<? extends Fragment> newFragment,
                                             int containerId, String tag, Bundle args, boolean addToBackStack) {
        showFragment(fm, newFragment, containerId, tag, args, null, false, addToBackStack);
    }

    public static void addFragment(android.support.v4.app.FragmentManager fm, Class<? extends Fragment> newFragment, int containerId,
                                   String tag, Bundle args, boolean addToBackStack) {

        showFragment(fm,newFragment, containerId, tag, args, new int[] {
                        android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out }, true,
                addToBackStack);
    }

    public static Fragment addFragmentNoAnim(android.support.v4.app.FragmentManager fm, Class<? extends Fragment> newFragment,
                                             int containerId, String tag, Bundle args, boolean addToBackStack) {
        return showFragment(fm, newFragment, containerId, tag, args, null, true, addToBackStack);
    }

    /**
     * @param anims
     *            动画[inAnimId,outAnimId] 或者 [inAnimId,outAnimId,popInAnimId,popOutAnimId]
     * @param addToBackStack 是否添加到回退栈
     */
    public static Fragment showFragment(android.support.v4.app.FragmentManager fm,
                                        Class<? extends Fragment> newFragment, int containerId, String tag, Bundle args, int[] anims,
                                        boolean hide, boolean addToBackStack) {
        Fragment fragment = findOrCreateFragment(fm, newFragment, tag, args);

        android.support.v4.app.FragmentTransaction trans = fm.beginTransaction();
        // An already attached fragment is only shown: no animations, container change or
        // back-stack entry are applied, even when addToBackStack is true.
        if (fragment.isAdded()) {
           trans.show(fragment);
           trans.commitAllowingStateLoss();
        } else {
            applyAnimations(trans, anims);
            // When hide is true the fragment is added on top of what the container holds;
            // otherwise replace removes the fragments now in that container.
            if (hide) {
                trans = trans.add(containerId, fragment, tag);
            } else {
                trans = trans.replace(containerId, fragment, tag);
            }

            if (addToBackStack) {
                // The tag also serves as the back-stack entry name, which popBackStackTo can later
                // target.
                trans.addToBackStack(tag);
            }
            trans.commitAllowingStateLoss();
        }

        return fragment;
    }

    public static Fragment findOrCreateFragment(android.support.v4.app.FragmentManager fm,
                                                Class<? extends Fragment> newFragment, String tag,
                                                Bundle args) {
        // A fragment already registered under the tag is reused, so repeated calls with the same
        // tag do not create a second instance.
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = newFragment(newFragment);
        }
        if (args != null && !args.isEmpty()) {
            // putAll overwrites keys already present in the fragment's arguments; null or empty
            // args leave them as they are.
            fragment.getArguments().putAll(args);
        }
        return fragment;
    }

    public static Fragment newFragment(Class<? extends Fragment> newFragment) {
        Fragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor; if instantiation or access
            // fails, the exception is printed and null is returned.
            fragment = newFragment.newInstance();
            Bundle args = new Bundle();
            // Each created fragment gets an empty Bundle, so findOrCreateFragment can merge into
            // getArguments.
            fragment.setArguments(args);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public static void applyAnimations(android.support.v4.app.FragmentTransaction trans, int[] anims) {
        if (anims == null) {
            return;
        }
        // Arrays of any other length are ignored, and the transaction keeps its default
        // animations.
        if (anims.length == 2) {
            trans.setCustomAnimations(anims[0], anims[1]);
        } else if (anims.length == 4) {
            trans.setCustomAnimations(anims[0], anims[1], anims[2], anims[3]);
        }
    }

    public static boolean hasFragment(android.support.v4.app.FragmentManager fm, String tag) {
        return fm.findFragmentByTag(tag) != null;
    }

    public static void popBackStackTo(android.support.v4.app.FragmentManager fm, String tag, int option) {
        fm.popBackStack(tag, option);
    }

    public static void executePendingTransactions(android.support.v4.app.FragmentManager fm) {
        fm.executePendingTransactions();
    }

    public static void popAllBackStack(android.support.v4.app.FragmentManager fm) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
        fm.popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

}
