package contract;

import converter.MemoConverterContract;
import lock.LockUtilsContract;
import notification.NotificationContract;
import synccontract.SdocResolverContract;
import tagsync.TagDao;

/**
 * The app's side of sync: the contracts through which the sync, backup and import code reaches
 * the app's notes, folders, tags, lock, converters and notifications. SyncInitializer fills it at
 * start; the contracts that sync code does not call itself are only held for the app.
 */
public class AppContextHolder {
    private static AppContextHolder sInstance;

    public AppInfoContract appInfoContract;
    public MemoConverterContract memoConverterContract;
    public ZipUtilContract zipUtilContract;
    public LockUtilsContract lockUtilsContract;
    public NotificationContract notificationContract;
    public SdocResolverContract sDocResolverContract;
    public CategoryDao sDocCategoryResolverContract;
    public TagDao sDocTagResolverContract;
    public Object externalConverterContract;
    public Object syncManagerContract;
    public Object widgetContract;
    public Object toastModelContract;
    public Object notificationModelContract;
    public Object tipCardModelContract;
    public DialogContract dialogContract;
    public Object saveNoteResolverContract;
    public Object sDocCipherInputStreamContract;
    public Object sDocCipherOutputStreamContract;

    public static synchronized AppContextHolder getInstance() {
        if (sInstance == null) {
            sInstance = new AppContextHolder();
        }
        return sInstance;
    }
}
