/*
 * Nests three levels: a list of WaiBu, each holding a waibustr string and a list of NeiBu, each
 * holding one neibu string. Lists are typed ArrayList, so the setters accept only ArrayList
 * instances, and none of the three classes is Serializable.
 */
package com.dordenex.xdzjinfu.obj;

import java.util.ArrayList;

public class TestPicObj {
    private ArrayList<WaiBu> waibu;

    public ArrayList<WaiBu> getWaibu() {
        return waibu;
    }

    public void setWaibu(ArrayList<WaiBu> waibu) {
        this.waibu = waibu;
    }


    /**
     * Static nesting lets WaiBu and NeiBu be created without an outer instance.
     */
    public static class WaiBu {


        private String waibustr;
        private ArrayList<NeiBu> neibustr;

        public String getWaibustr() {
            return waibustr;
        }

        public void setWaibustr(String waibustr) {
            this.waibustr = waibustr;
        }

        public ArrayList<NeiBu> getNeibustr() {
            return neibustr;
        }

        public void setNeibustr(ArrayList<NeiBu> neibustr) {
            this.neibustr = neibustr;
        }


        public static class NeiBu {
            private String neibu;


            public String getNeibu() {
                return neibu;
            }

            public void setNeibu(String neibu) {
                this.neibu = neibu;
            }
        }
    }
}
