/*
 * List of gift options plus an int openAcount at the top level; each DataDTO has an id, a name, an
 * int price and an isSel flag.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class SaveGiftTemple {

    private List<DataDTO> data;
    private int openAcount;

    public List<DataDTO> getData() {
        return data;
    }

    public int getOpenAcount() {
        return openAcount;
    }

    public static class DataDTO {

        private String id;
        private int isSel;
        private String name;
        private int price;

        public String getId() {
            return id;
        }

        public int getIsSel() {
            return isSel;
        }

        /**
         * The only setter, so the selection can change in code while the other fields keep their
         * loaded values.
         */
        public void setIsSel(int isSel) {
            this.isSel = isSel;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }
    }
}
