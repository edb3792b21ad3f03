package com.dordenex.xdzjinfu.ui.fileupdata;

/**
 * 征信报告：征信报告的各页照片，上传与删除同订单资料上传页。
 */
public class CreditPicActivity extends AllFileUpdataActivity {
}
