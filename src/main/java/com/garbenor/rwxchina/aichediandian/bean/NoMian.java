/*
 * Pairs a checked flag with an option code. The code is fixed at construction, while the flag can
 * be flipped later through setCheck.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 不计免赔险：是否选中和险种代码（B1 到 B5、B7、B8、B11）。
 */
public class NoMian {
    private boolean check;
    private String code;

    /**
     * The only place code is set, since there is no setter for it. The one constructor requires
     * both values.
     */
    public NoMian(boolean check, String code) {
        this.check = check;
        this.code = code;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "NoMian{" +
                "check=" + check +
                ", code='" + code + '\'' +
                '}';
    }
}
