package com.zz.microanswer.core.user.bean;

/**
 * One profile field to send with userInfo/updateUserInfo: the parameter name, its new value, and
 * whether the user changed it (only changed entries are sent).
 */
public class ChangeInfoParamsBean {
    private String paramName;
    private String value;
    private boolean change;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
