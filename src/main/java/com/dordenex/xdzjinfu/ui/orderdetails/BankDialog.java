package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.Activity;
import android.os.Handler;

import com.dordenex.xdzjinfu.obj.BankVo;
import com.dordenex.xdzjinfu.util.OptionPicker;

import java.util.ArrayList;

/**
 * Picker over the loan banks. The pick comes back to the handler: what as given, arg1 the index
 * in banks, obj the bank name.
 */
public class BankDialog {

    public static void show(Activity activity, ArrayList<BankVo> banks, int selectedIndex, Handler handler, int what) {
        ArrayList<String> names = new ArrayList<>();
        for (BankVo bank : banks) {
            names.add(bank.getBankName());
        }
        OptionPicker.show(activity, names, selectedIndex, handler, what);
    }

    public static void showBankList(Activity activity, ArrayList<BankVo> banks, int selectedIndex, Handler handler, int what) {
        show(activity, banks, selectedIndex, handler, what);
    }
}
