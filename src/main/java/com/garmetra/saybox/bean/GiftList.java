/*
 * Holds a gift catalogue: data carries a list of gift templates and the account balance as a
 * double. Each template has an id, image URL, name, integer price and an isSel flag. isSel is the
 * only field in this file with a setter, so a caller can mark a loaded template selected or
 * unselected in place.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class GiftList {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<GiftTemplateDTO> giftTemplate;
        private double myAccount;

        public List<GiftTemplateDTO> getGiftTemplate() {
            return giftTemplate;
        }

        public double getMyAccount() {
            return myAccount;
        }

        public static class GiftTemplateDTO {

            private String id;
            private String imgUrl;
            private int isSel;
            private String name;
            private int price;

            public String getId() {
                return id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public int getIsSel() {
                return isSel;
            }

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
}
