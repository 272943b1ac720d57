/*
 * Base factory whose create ignores the api level and returns an implementation whose
 * isAOPAlwaysSupported always answers false. Subclasses override create for levels that have real
 * support.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.app;

public class AbsConfigurationModelCompatImplFactory {

    public IConfigurationModelCompatImpl create(int apiLevel) {
        return new ConfigurationModelCompatPureImpl();
    }

    public interface IConfigurationModelCompatImpl {
        boolean isAOPAlwaysSupported();
    }

    public static class ConfigurationModelCompatPureImpl implements IConfigurationModelCompatImpl {
        @Override
        public boolean isAOPAlwaysSupported() {
            return false;
        }
    }
}
