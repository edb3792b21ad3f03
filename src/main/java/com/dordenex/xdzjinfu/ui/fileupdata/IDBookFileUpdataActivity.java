package com.dordenex.xdzjinfu.ui.fileupdata;

/**
 * 户口本：一本户口本的各页照片，上传与删除同订单资料上传页。
 */
public class IDBookFileUpdataActivity extends AllFileUpdataActivity {
}
