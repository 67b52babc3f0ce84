// Stand-in for AnyThink (TopOn) SDK's AdError (com.anythink.core.api, not served here): the code and
// description of a failed load or show. Codes used by the stand-in: "2002" SDK not initialised,
// "2005" the placement is already loading, "3001" empty placement id, "4001" no ad ready to show.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }
}
