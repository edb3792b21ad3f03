/*
 * IntentService that prepares the X5 web core through QbSdk on a worker thread named after the
 * class. It pre-initialises the core when it is not yet initialised, then initialises the X5
 * environment with the application context. The completion callbacks do nothing, so results are
 * not reported.
 */
package com.dordenex.xdzjinfu.widget;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.tencent.smtt.sdk.QbSdk;
import com.dordenex.xdzjinfu.MyApplication;

/**
 * 初始化X5浏览器内核的环境
 */
public class X5NetService extends IntentService {
    private final static String threadName =   X5NetService.class.getSimpleName();

    public X5NetService() {
        super(threadName);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        initX5Environment();
    }

    private void initX5Environment(){
        if(!QbSdk.isTbsCoreInited()){
            QbSdk.preInit(MyApplication.getInstance().getAppContext(),null);
        }
        QbSdk.initX5Environment(MyApplication.getInstance().getAppContext(),preInitCallback);
    }

    QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {

        @Override
        public void onViewInitFinished(boolean b) {

        }

        @Override
        public void onCoreInitFinished() {
            
        }
    };

}
