package com.dordenex.xdzjinfu.ui.fileupdata;

import com.dordenex.xdzjinfu.ui.orderdetails.SingleCardActivity;

/**
 * 单份证件资料（身份证、征信授权书）：每个人的照片，查看、上传与删除同证件页。
 */
public class SingleFileUpdataActivity extends SingleCardActivity {
}
