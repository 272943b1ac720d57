package hashtag;

/** A tag of a note, as hashtagNote4.list of a backup holds it. */
public class HashTagItem {
    public final Long tagId;
    public final String docUuid;
    public final String displayName;
    public final String normalizeName;

    public HashTagItem(Long tagId, String docUuid, String displayName, String normalizeName) {
        this.tagId = tagId;
        this.docUuid = docUuid;
        this.displayName = displayName;
        this.normalizeName = normalizeName;
    }
}
