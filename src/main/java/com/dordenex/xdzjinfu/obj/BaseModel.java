package com.dordenex.xdzjinfu.obj;

/**
 * The envelope of every server reply: {respCode, respMsg, respData, respMap}. respCode 0 means
 * failure. respMap carries the OCR results (ID card or bank card).
 */
public class BaseModel<T> {
    private int respCode;
    private String respMsg;
    private T respData;
    private RespMap respMap;

    public int getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public T getRespData() {
        return respData;
    }

    public RespMap getRespMap() {
        return respMap;
    }

    public static class RespMap {
        private String name;
        private String idCardNo;
        private String bankCardNo;
        private String bankCardName;
        private String bankCardExpiryDate;

        public String getName() {
            return name;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public String getBankCardName() {
            return bankCardName;
        }

        public String getBankCardExpiryDate() {
            return bankCardExpiryDate;
        }
    }
}
