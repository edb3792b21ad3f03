package com.dordenex.xdzjinfu.ui.fileupdata;

/**
 * 单份资料的照片，上传与删除同订单资料上传页。
 */
public class SingleFileUpdataActivity extends AllFileUpdataActivity {
}
