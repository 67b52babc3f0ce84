/*
 * Keeps a reference to the most recently saved role data in a lazily created single instance; each
 * save replaces the one before.
 */
package com.ralrirex.mobile.info;

import com.ralrirex.game.sdk.TfzUserExtraData;

/**
 * 保存最近一次上报的角色数据
 */
public class ExtraDataManager {
    private static ExtraDataManager instance;
    private TfzUserExtraData extraData;

    public static ExtraDataManager getInstance() {
        if (instance == null) {
            instance = new ExtraDataManager();
        }
        return instance;
    }

    public void save(TfzUserExtraData extraData) {
        this.extraData = extraData;
    }
}
