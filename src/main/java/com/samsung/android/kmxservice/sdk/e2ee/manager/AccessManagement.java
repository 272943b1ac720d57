package com.samsung.android.kmxservice.sdk.e2ee.manager;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.data.PackageVO;

import java.util.List;

/**
 * Contract for the package allow list. One update form takes a single service key's allow list as
 * one string; the other takes a full list of package records.
 */
public interface AccessManagement {

    /**
     * This method updates the allow list of service key.
     *
     * @param serviceKeyId Service Key to update Allow List
     * @param allowList Allow List
     * @throws KmxException If serviceKey doesn't exist
     */
    void updateAllowList(String serviceKeyId, String allowList) throws KmxException;

    /**
     * This method updates the allow list of service keys.
     *
     * @param packageList allow list (List<PackageVO>)
     */
    void updateAllowList(List<PackageVO> packageList);

    /**
     * This method checks whether the package is in the allow list
     *
     * @param packageName Package name
     * @return true if allowed else false
     */
    boolean isAllowPackage(String packageName);
}
