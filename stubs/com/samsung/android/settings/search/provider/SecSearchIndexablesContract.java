/*
 * Stand-in for the device Settings app's search contract: the cursor columns through which an
 * app hands its settings to the system settings search. Its columns are the stock framework's.
 */
package com.samsung.android.settings.search.provider;

import android.provider.SearchIndexablesContract;

public class SecSearchIndexablesContract extends SearchIndexablesContract {
}
