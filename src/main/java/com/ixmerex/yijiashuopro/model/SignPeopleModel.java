/*
 * Holds one person's name, tel, cardId and the stored and display forms of two card images, all
 * set in one constructor. The id is assigned afterwards through setId. A no-argument constructor
 * also exists; it produces an instance whose fields are all null and, apart from id, cannot be
 * filled later.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

/**
 * 签约时候的购房人
 */
public class SignPeopleModel implements Serializable {
    private String name;
    private String tel;
    private String cardId;
    private String cardIdZhengImage;
    private String cardIdFanImage;
    private String cardIdZhengImageDisplay;
    private String cardIdFanImageDisplay;
    private String id;

    /**
     * Takes no id, so getId returns null until setId is called.
     */
    public SignPeopleModel(String name, String tel, String cardId, String cardIdZhengImage, String cardIdFanImage, String cardIdZhengImageDisplay, String cardIdFanImageDisplay) {
        this.name = name;
        this.tel = tel;
        this.cardId = cardId;
        this.cardIdZhengImage = cardIdZhengImage;
        this.cardIdFanImage = cardIdFanImage;
        this.cardIdZhengImageDisplay = cardIdZhengImageDisplay;
        this.cardIdFanImageDisplay = cardIdFanImageDisplay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Leaves every field null. Getters on such an instance return null, except getId after setId
     * has run.
     */
    public SignPeopleModel() {
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardIdZhengImage() {
        return cardIdZhengImage;
    }

    public String getCardIdFanImage() {
        return cardIdFanImage;
    }

    public String getCardIdZhengImageDisplay() {
        return cardIdZhengImageDisplay;
    }

    public String getCardIdFanImageDisplay() {
        return cardIdFanImageDisplay;
    }
}
