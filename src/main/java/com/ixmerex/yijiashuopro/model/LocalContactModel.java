/*
 * Pairs a name and tel fixed at construction with a flag that is set separately and stays null
 * until setFlag is called.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

public class LocalContactModel implements Serializable {
    /**
     * The fixed UID keeps previously serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 2473170209028197149L;

    private String name;
    private String tel;
    private String flag;

    public LocalContactModel(String name, String tel) {
        this.name = name;
        this.tel = tel;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
