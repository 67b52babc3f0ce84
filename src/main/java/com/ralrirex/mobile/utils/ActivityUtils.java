/*
 * Adds a fragment to a container in one committed transaction. add stacks on any fragment already
 * there, and commit runs later and throws if the state was already saved.
 */
package com.ralrirex.mobile.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ActivityUtils {
    /**
     * 把 fragment 放进 frameId 对应的容器
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commit();
    }
}
