/*
 * Keeps the connection data and line effects of a shape object on top of ObjectBase, and moves
 * them between memory, XML and a packed binary block. getBinarySize, getBinary and applyBinary
 * share one byte layout that sits right after the base class bytes: a 14-byte header, the
 * connection points, the connected-info section, one zero byte, then optional line-color,
 * line-style and slave-uuid blocks marked by flag bits. getBinarySize must count exactly the bytes
 * getBinary writes, or the base offsets and the own block fall out of step. writeXml emits the
 * same fields as child elements, and parseXml reads back one such element per call.
 */
package wcon.shape;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import app.soldanor.SyncServiceUtil;
import app.sync.misc.MultiTypeHolder;
import attachment.AttachmentCache;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;
import com.samsung.android.sdk.pen.base.SpenPointD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import shapedata.GradientColorInfo;
import shapedata.LineColorEffect;
import shapedata.LineStyleEffect;
import shapedata.UuidItem;
import util.SyncUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * writeXml, applyBinary, getBinary, getBinarySize and IsSame call the ObjectBase version first;
 * parseXml calls it only for element names it does not handle itself.
 */
public abstract class ObjectShapeBase extends ObjectBase {
    /**
     * Bits of the flags byte at start+13 that say which optional blocks follow at the effect
     * offset, in the order color, style, slave uuids. Other bits are neither set by getBinary nor
     * tested by applyBinary.
     */
    private static final int FLAG_LINE_COLOR_EFFECT = 4;
    private static final int FLAG_LINE_STYLE_EFFECT = 8;
    private static final int FLAG_SLAVE_UUID_LIST = 128;
    /**
     * A null effect is left out of the binary: getBinary and getBinarySize skip its block and its
     * flag stays clear. applyBinary replaces an effect only when its flag is set, so an absent
     * block keeps the current value.
     */
    public LineColorEffect lineColorEffect;
    public LineStyleEffect lineStyleEffect;
    /**
     * UuidItem entries; an empty list means no slave block in the binary. writeXml drops entries
     * with empty uuid text, but the binary writer includes every entry.
     */
    public ArrayList slaveUuidList = new ArrayList();
    /**
     * ConnectedInfo entries of which only the point is serialized; their uuid lists are never
     * written for this list. applyBinary updates these entries in place instead of replacing the
     * list.
     */
    public ArrayList connectionPointList = new ArrayList();
    /**
     * ConnectedInfo entries with a point and a list of UuidItem; every serializer writes both
     * parts, and applyBinary rebuilds this list from scratch.
     */
    public ArrayList connectedInfoList = new ArrayList();

    /**
     * Both arguments go unchanged to ObjectBase; the lists start empty and both effects start
     * null.
     */
    public ObjectShapeBase(int i, AttachmentCache attachmentCache) {
        super(i, attachmentCache);
    }

    /**
     * Base class elements come first, then connection points, connected infos, the two effects and
     * slave uuids, in that order. A list element is written only when its list is non-null and
     * non-empty, so an empty list produces no element at all.
     */
    @Override
    public void writeXml(NoteXmlWriter noteXmlWriter) throws SyncException, IOException {
        super.writeXml(noteXmlWriter);
        ArrayList pointList = this.connectionPointList;
        if (pointList != null && !pointList.isEmpty()) {
            noteXmlWriter.startElement("connectionPointList");
            Iterator it = this.connectionPointList.iterator();
            while (it.hasNext()) {
                // Only the point of each entry is written; parseXml rebuilds the entries from
                // these points alone.
                noteXmlWriter.writePoint(((ConnectedInfo) it.next()).point, "point");
            }
            noteXmlWriter.endElement("connectionPointList");
        }
        ArrayList infoList = this.connectedInfoList;
        if (infoList != null && !infoList.isEmpty()) {
            noteXmlWriter.startElement("connectedInfoList");
            Iterator infoIterator = this.connectedInfoList.iterator();
            while (infoIterator.hasNext()) {
                ConnectedInfo connectedInfo = (ConnectedInfo) infoIterator.next();
                noteXmlWriter.startElement("connectedInfo");
                noteXmlWriter.writePoint(connectedInfo.point, "point");
                // The objectUuidList element is written for every info, even when its uuid list is
                // empty.
                noteXmlWriter.startElement("objectUuidList");
                Iterator uuidIterator = connectedInfo.uuids.iterator();
                while (uuidIterator.hasNext()) {
                    noteXmlWriter.writeValueElement("uuid", ((UuidItem) uuidIterator.next()).uuid);
                }
                noteXmlWriter.endElement("objectUuidList");
                noteXmlWriter.endElement("connectedInfo");
            }
            noteXmlWriter.endElement("connectedInfoList");
        }
        // Both effects are passed to writeChild without a null check; what a null effect produces
        // is decided by writeChild.
        noteXmlWriter.writeChild("lineColorEffect", this.lineColorEffect);
        noteXmlWriter.writeChild("lineStyleEffect", this.lineStyleEffect);
        ArrayList uuidList = this.slaveUuidList;
        if (uuidList != null && !uuidList.isEmpty()) {
            noteXmlWriter.startElement("slaveUuidList");
            Iterator slaveIterator = this.slaveUuidList.iterator();
            while (slaveIterator.hasNext()) {
                String uuid = ((UuidItem) slaveIterator.next()).uuid;
                // TextUtils.isEmpty drops null and empty uuids. Each kept uuid goes out as an
                // empty uuid element with a val attribute, written straight to the serializer;
                // parseXml reads it back from the attribute, while connected-info uuids are read
                // as element text.
                if (!TextUtils.isEmpty(uuid)) {
                    ((XmlSerializer) noteXmlWriter.serializer).startTag("", "uuid");
                    ((XmlSerializer) noteXmlWriter.serializer).attribute("", "val", uuid);
                    ((XmlSerializer) noteXmlWriter.serializer).endTag("", "uuid");
                }
            }
            noteXmlWriter.endElement("slaveUuidList");
        }
    }

    /**
     * Reads the base bytes, then this class's block, and returns the total bytes consumed (base
     * plus own size) or a negative value on failure. dataSize bounds the base and own bytes
     * together. Offsets inside the block are relative to start, and each count is checked against
     * limit before its items are read, so a bad count fails instead of reading past the block.
     */
    @Override
    public int applyBinary(MultiTypeHolder holder, int offset, int dataSize) throws SyncException, IOException {
        int baseSize = super.applyBinary(holder, offset, dataSize);
        // A negative base result is an error code and is passed back unchanged, with nothing of
        // this class read.
        if (baseSize < 0) {
            androidx.activity.result.MessageLogUtils.logValue("ObjectBase newApplyBinary() fail. err = ", baseSize, "WCon_ObjectShapeBase");
            return baseSize;
        }
        // The own block starts right after the bytes the base class consumed; its first int is its
        // total length, that int included.
        int start = offset + baseSize;
        int ownSize = holder.readInt(start);
        // The own block must fit in what the base left of dataSize. For example, dataSize 200 and
        // baseSize 150 allow ownSize 0 to 50; 51 or any negative value fails with -1.
        if (ownSize < 0 || ownSize > dataSize - baseSize) {
            androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid own size = ", ownSize, "WCon_ObjectShapeBase");
            return -1;
        }
        // limit is the first byte past the own block; every later bounds check is made against it.
        int limit = start + ownSize;
        int pos = start + 4;
        short dataType = holder.readShort(pos);
        pos += 2;
        // Only data type 6, the value getBinary writes, is understood; any other value takes the
        // else branch and fails.
        if (dataType == 6) {
            int effectOffset = holder.readInt(pos);
            pos += 4;
            // header bytes: skip length, reserved, skip length, effect flags
            int next = pos + 1;
            byte headerSkip = holder.readByte(pos);
            // The reserved byte is read and its value discarded.
            holder.readByte(next);
            // Leaves room for the second skip length and the flags byte before either is read; a
            // negative skip is refused because pos would move backwards.
            if (headerSkip < 0 || headerSkip + next + 2 > limit) {
                androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid header = ", headerSkip, "WCon_ObjectShapeBase");
                return -1;
            }
            // Each skip length counts the bytes after it to jump over. With the bytes getBinary
            // writes (1, 0, 1, flags), headerSkip 1 moves pos from start+11 to start+12; then
            // extraSkip 1 moves it from start+13 past the flags byte to start+14, where the point
            // count sits.
            pos = headerSkip + next;
            int flagsPos = pos + 1;
            byte extraSkip = holder.readByte(pos);
            byte handleByte = holder.readByte(flagsPos);
            // After the skip there must still be four bytes left for the point count.
            if (extraSkip < 0 || flagsPos + extraSkip + 4 > limit) {
                androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid header = ", extraSkip, "WCon_ObjectShapeBase");
                return -1;
            }
            pos = flagsPos + extraSkip;
            int pointCount = holder.readInt(pos);
            pos += 4;
            // Each point is a 16-byte SpenPointD, so at most (limit - pos) / 16 points fit; 40
            // bytes left allow 2 points.
            if (!isCountInRange(pointCount, limit - pos, 16)) {
                androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid point count = ", pointCount, "WCon_ObjectShapeBase");
                return -1;
            }
            // Points are decoded into a temporary list first and merged afterwards; each double
            // coordinate is narrowed to float.
            ArrayList points = new ArrayList();
            for (int index = 0; index < pointCount; index++) {
                SpenPointD pointD = holder.readPointD(pos);
                pos += 16;
                points.add(new PointF((float) pointD.x, (float) pointD.y));
            }
            // The merge keeps the existing ConnectedInfo objects, and any uuids they hold, for
            // indexes both lists share, changing only their points. Example: 5 existing entries
            // and 3 read points update indexes 0 to 2, then remove entries 4 and 3; 2 existing
            // entries and 3 read points update 0 and 1, then append one new entry for index 2.
            int size = this.connectionPointList.size();
            int index = 0;
            while (true) {
                if (index >= size || index >= pointCount) {
                    if (size < pointCount) {
                        for (; size < pointCount; size++) {
                            ConnectedInfo added = new ConnectedInfo();
                            added.point = (PointF) points.get(size);
                            this.connectionPointList.add(added);
                        }
                    } else if (size > pointCount) {
                        // Trims from the end until the list is as long as the point count read.
                        while (this.connectionPointList.size() > pointCount) {
                            int currentSize = this.connectionPointList.size();
                            ConnectedInfo last = (ConnectedInfo) this.connectionPointList.get(currentSize - 1);
                            this.connectionPointList.remove(last);
                        }
                    }
                    break;
                }
                ConnectedInfo connectedInfo = (ConnectedInfo) this.connectionPointList.get(index);
                if (connectedInfo == null) {
                    break;
                }
                // A point is replaced only when x or y differs; an equal point keeps its current
                // PointF object.
                if (connectedInfo.point.x != ((PointF) points.get(index)).x || connectedInfo.point.y != ((PointF) points.get(index)).y) {
                    connectedInfo.point = (PointF) points.get(index);
                }
                index++;
            }
            // skip the size of the connected info section
            pos += 4;
            // Connected infos are rebuilt from scratch, unlike connection points, so old entries
            // and their uuid lists are dropped.
            this.connectedInfoList.clear();
            // The skipped section size is not used; the info count that follows must still fit
            // before limit.
            if (pos + 4 > limit) {
                androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid position = ", pos, "WCon_ObjectShapeBase");
                return -1;
            }
            int infoCount = holder.readInt(pos);
            pos += 4;
            // Each info needs at least 20 bytes, a 16-byte point and a 4-byte uuid count, which
            // bounds infoCount before the loop.
            if (!isCountInRange(infoCount, limit - pos, 20)) {
                androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid info count = ", infoCount, "WCon_ObjectShapeBase");
                return -1;
            }
            for (int infoIndex = 0; infoIndex < infoCount; infoIndex++) {
                ConnectedInfo connectedInfo = new ConnectedInfo();
                // Checked again per entry because the uuids of earlier entries may have used up
                // space the count check assumed was free.
                if (pos + 20 > limit) {
                    androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid position = ", pos, "WCon_ObjectShapeBase");
                    return -1;
                }
                SpenPointD pointD = holder.readPointD(pos);
                pos += 16;
                connectedInfo.point = new PointF((float) pointD.x, (float) pointD.y);
                ArrayList uuids = connectedInfo.uuids;
                uuids.clear();
                int uuidCount = holder.readInt(pos);
                pos += 4;
                // Item size 1 only keeps the count from exceeding the bytes left; each UuidItem
                // reports how many bytes it consumed, and pos moves by that amount.
                if (!isCountInRange(uuidCount, limit - pos, 1)) {
                    androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid uuid count = ", uuidCount, "WCon_ObjectShapeBase");
                    return -1;
                }
                for (int uuidIndex = 0; uuidIndex < uuidCount; uuidIndex++) {
                    UuidItem uuidItem = new UuidItem();
                    pos += uuidItem.readFromBinary(holder, pos);
                    uuids.add(uuidItem);
                }
                this.connectedInfoList.add(connectedInfo);
            }
            // An effect offset of 0 means no optional blocks, which is what getBinary writes when
            // no flag is set. The zero byte after the info section is never read, because the
            // offset jumps straight to the blocks.
            if (effectOffset != 0) {
                // The offset is relative to start and may not point past the own block.
                if (effectOffset < 0 || effectOffset > ownSize) {
                    androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid effect offset = ", effectOffset, "WCon_ObjectShapeBase");
                    return -1;
                }
                int effectPos = start + effectOffset;
                // Blocks follow one another in flag order; a clear flag leaves the matching field
                // as it was and moves effectPos by nothing.
                if ((handleByte & FLAG_LINE_COLOR_EFFECT) != 0) {
                    int blockSize = holder.readInt(effectPos);
                    effectPos += 4;
                    // 19 bytes is the fixed part of the color block: one unread byte, rotatable
                    // flag, color type, 4-byte solid color, gradient type, 2-byte angle, 8-byte
                    // radial point and the gradient count. Each gradient adds 8 bytes.
                    if (blockSize < 19 || blockSize > limit - effectPos) {
                        androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid block size = ", blockSize, "WCon_ObjectShapeBase");
                        return -1;
                    }
                    LineColorEffect lineColorEffect = new LineColorEffect();
                    this.lineColorEffect = lineColorEffect;
                    // the first byte of the block is not read
                    int p = effectPos + 1;
                    // Any byte other than 1 reads as false.
                    lineColorEffect.gradientRotatable = holder.readByte(p) == 1;
                    p++;
                    lineColorEffect.colorType = holder.readByte(p);
                    p++;
                    lineColorEffect.solidColor = holder.readInt(p);
                    p += 4;
                    lineColorEffect.gradientType = holder.readByte(p);
                    p++;
                    lineColorEffect.angle = holder.readShort(p);
                    p += 2;
                    lineColorEffect.radialGradientPosition = holder.readPointF(p);
                    p += 8;
                    byte gradientCount = holder.readByte(p);
                    p++;
                    // The count must fit in what is left of the declared block at 8 bytes per
                    // gradient. Example: blockSize 35 leaves 35 - 19 = 16 bytes after the count,
                    // so at most 2 gradients.
                    if (gradientCount > (effectPos + blockSize - p) / 8) {
                        androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid gradient count = ", gradientCount, "WCon_ObjectShapeBase");
                        return -1;
                    }
                    ArrayList gradientColorInfoList = lineColorEffect.gradientColorInfoList;
                    gradientColorInfoList.clear();
                    for (int k = 0; k < gradientCount; k++) {
                        GradientColorInfo gradientColorInfo = new GradientColorInfo();
                        gradientColorInfo.color = holder.readInt(p);
                        p += 4;
                        gradientColorInfo.position = holder.readFloat(p);
                        p += 4;
                        gradientColorInfoList.add(gradientColorInfo);
                    }
                    // Advancing by the declared size, not by the bytes read, skips any extra bytes
                    // a longer block carries.
                    effectPos += blockSize;
                }
                if ((handleByte & FLAG_LINE_STYLE_EFFECT) != 0) {
                    int blockSize = holder.readInt(effectPos);
                    effectPos += 4;
                    // 12 bytes cover the 4-byte width and the eight one-byte style fields read
                    // below.
                    if (blockSize < 12 || blockSize > limit - effectPos) {
                        androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid block size = ", blockSize, "WCon_ObjectShapeBase");
                        return -1;
                    }
                    LineStyleEffect lineStyleEffect = new LineStyleEffect();
                    this.lineStyleEffect = lineStyleEffect;
                    lineStyleEffect.width = holder.readFloat(effectPos);
                    int p = effectPos + 4;
                    lineStyleEffect.compoundType = holder.readByte(p);
                    p++;
                    lineStyleEffect.dashType = holder.readByte(p);
                    p++;
                    lineStyleEffect.capType = holder.readByte(p);
                    p++;
                    lineStyleEffect.joinType = holder.readByte(p);
                    p++;
                    lineStyleEffect.beginArrowType = holder.readByte(p);
                    p++;
                    lineStyleEffect.beginArrowSize = holder.readByte(p);
                    p++;
                    lineStyleEffect.endArrowType = holder.readByte(p);
                    p++;
                    lineStyleEffect.endArrowSize = holder.readByte(p);
                    effectPos += blockSize;
                }
                // The slave block has no size prefix; it ends wherever the last UuidItem read
                // ends, and nothing is read after it.
                if ((handleByte & FLAG_SLAVE_UUID_LIST) != 0) {
                    short slaveCount = holder.readShort(effectPos);
                    effectPos += 2;
                    // Each slave uuid takes at least one byte, so the count may not exceed the
                    // bytes left before limit.
                    if (!isCountInRange(slaveCount, limit - effectPos, 1)) {
                        androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() invalid slave count = ", slaveCount, "WCon_ObjectShapeBase");
                        return -1;
                    }
                    this.slaveUuidList.clear();
                    for (int k = 0; k < slaveCount; k++) {
                        UuidItem uuidItem = new UuidItem();
                        // The read items replace the previous contents of slaveUuidList.
                        effectPos += uuidItem.readFromBinary(holder, effectPos);
                        this.slaveUuidList.add(uuidItem);
                    }
                }
            }
        } else {
            // An unknown data type forces ownSize to -1 so the shared failure check below returns
            // it.
            androidx.constraintlayout.core.parser.MessageFormatUtils.logValue("applyOwnBinary() - Invalid data type [", dataType, "]", "WCon_ObjectShapeBase");
            ownSize = -1;
        }
        // Only the unknown-type path reaches this with a negative size, since ownSize was
        // range-checked above.
        if (ownSize < 0) {
            androidx.activity.result.MessageLogUtils.logValue("ObjectShapeBase newApplyBinary() fail to apply own binary. err = ", ownSize, "WCon_ObjectShapeBase");
            return ownSize;
        }
        // Returns the full span consumed; base 150 and own 50 give 200.
        return ownSize + baseSize;
    }

    /**
     * Compares by division instead of multiplying count by itemSize, so large counts cannot
     * overflow. Example: count 3, available 50, itemSize 16 passes because 3 <= 50 / 16 = 3, while
     * count 4 fails. itemSize must not be zero.
     */
    private static boolean isCountInRange(int count, int available, int itemSize) {
        return count >= 0 && available >= 0 && count <= available / itemSize;
    }

    /**
     * Writes this class's block right after the base bytes. The header at start is filled last
     * because the total size, the effect offset and the flags are only known once the optional
     * blocks are written.
     */
    @Override
    public int getBinary(MultiTypeHolder holder, int offset) throws SyncException {
        int binary = super.getBinary(holder, offset);
        // A negative base result stops the method before anything of this class is written.
        if (binary < 0) {
            androidx.activity.result.MessageLogUtils.logValue("ObjectBase newGetBinary() fail. err = ", binary, "WCon_ObjectShapeBase");
            return binary;
        }
        // start comes from the base class getBinarySize, not from its write result, so the base
        // must write exactly that many bytes.
        int start = offset + super.getBinarySize();
        // size, data type, effect offset and header bytes are written last
        int pos = start + 6 + 8;
        int pointCount = this.connectionPointList.size();
        holder.writeInt(pos, pointCount);
        pos += 4;
        // One SpenPointD is reused for every point, since each is written to the holder at once.
        SpenPointD spenPointD = new SpenPointD();
        for (int index = 0; index < pointCount; index++) {
            spenPointD.set(((ConnectedInfo) this.connectionPointList.get(index)).point);
            holder.writePointD(pos, spenPointD);
            pos += 16;
        }
        // Four bytes at pos are held for the section size; the info count starts after them.
        int sectionStart = pos + 4;
        int infoCount = this.connectedInfoList.size();
        holder.writeInt(sectionStart, infoCount);
        int infoPos = sectionStart + 4;
        if (!this.connectedInfoList.isEmpty()) {
            for (int index = 0; index < infoCount; index++) {
                ConnectedInfo connectedInfo = (ConnectedInfo) this.connectedInfoList.get(index);
                int uuidCount = connectedInfo.uuids.size();
                spenPointD.set(connectedInfo.point);
                holder.writePointD(infoPos, spenPointD);
                infoPos += 16;
                holder.writeInt(infoPos, uuidCount);
                infoPos += 4;
                for (int uuidIndex = 0; uuidIndex < uuidCount; uuidIndex++) {
                    infoPos += ((UuidItem) connectedInfo.uuids.get(uuidIndex)).writeToBinary(holder, infoPos);
                }
            }
        }
        // Back-fills the section size, counting the info count int and every entry; with no infos
        // it is 4.
        holder.writeInt(pos, infoPos - sectionStart);
        // One zero byte sits between the info section and the optional blocks; getBinarySize
        // counts it and applyBinary jumps over it through the effect offset.
        holder.writeByte(infoPos, 0);
        int effectPos = infoPos + 1;
        // Recorded relative to start, matching how applyBinary adds it back to start.
        int effectOffset = effectPos - start;
        int handleByte;
        if (this.lineColorEffect != null) {
            // Block size is 19 fixed bytes plus 8 per gradient; 2 gradients give 35.
            holder.writeInt(effectPos, this.lineColorEffect.gradientColorInfoList.size() * 8 + 19);
            effectPos += 4;
            LineColorEffect lineColorEffect = this.lineColorEffect;
            // The first block byte is always 1 here; applyBinary steps over it without reading.
            holder.writeByte(effectPos, 1);
            int p = effectPos + 1;
            holder.writeByte(p, lineColorEffect.gradientRotatable ? 1 : 0);
            p++;
            holder.writeByte(p, lineColorEffect.colorType);
            p++;
            holder.writeInt(p, lineColorEffect.solidColor);
            p += 4;
            holder.writeByte(p, lineColorEffect.gradientType);
            p++;
            holder.writeShort(p, lineColorEffect.angle);
            p += 2;
            holder.writePointF(p, lineColorEffect.radialGradientPosition);
            p += 8;
            ArrayList gradientColorInfoList = lineColorEffect.gradientColorInfoList;
            holder.writeByte(p, gradientColorInfoList.size());
            p++;
            Iterator it = gradientColorInfoList.iterator();
            while (it.hasNext()) {
                GradientColorInfo gradientColorInfo = (GradientColorInfo) it.next();
                holder.writeInt(p, gradientColorInfo.color);
                p += 4;
                holder.writeFloat(p, gradientColorInfo.position);
                p += 4;
            }
            // Moves effectPos by 19 + 8 per gradient, the same as the block size written above.
            effectPos += p - effectPos;
            handleByte = FLAG_LINE_COLOR_EFFECT;
        } else {
            handleByte = 0;
        }
        if (this.lineStyleEffect != null) {
            // Fixed 12-byte body: the 4-byte width plus eight single bytes.
            holder.writeInt(effectPos, 12);
            effectPos += 4;
            LineStyleEffect lineStyleEffect = this.lineStyleEffect;
            holder.writeFloat(effectPos, lineStyleEffect.width);
            int p = effectPos + 4;
            holder.writeByte(p, lineStyleEffect.compoundType);
            p++;
            holder.writeByte(p, lineStyleEffect.dashType);
            p++;
            holder.writeByte(p, lineStyleEffect.capType);
            p++;
            holder.writeByte(p, lineStyleEffect.joinType);
            p++;
            holder.writeByte(p, lineStyleEffect.beginArrowType);
            p++;
            holder.writeByte(p, lineStyleEffect.beginArrowSize);
            p++;
            holder.writeByte(p, lineStyleEffect.endArrowType);
            p++;
            holder.writeByte(p, lineStyleEffect.endArrowSize);
            // p stops on the last byte written, so the +1 makes the advance exactly 12.
            effectPos += p + 1 - effectPos;
            handleByte |= FLAG_LINE_STYLE_EFFECT;
        }
        int slaveCount = this.slaveUuidList.size();
        // Slave uuids carry only a short count in front, and each UuidItem reports the bytes it
        // wrote.
        if (slaveCount > 0) {
            holder.writeShort(effectPos, slaveCount);
            effectPos += 2;
            Iterator slaveIterator = this.slaveUuidList.iterator();
            while (slaveIterator.hasNext()) {
                effectPos += ((UuidItem) slaveIterator.next()).writeToBinary(holder, effectPos);
            }
            handleByte |= FLAG_SLAVE_UUID_LIST;
        }
        // The effect offset is written only when a flag is set; 0 tells applyBinary to skip the
        // optional blocks.
        int body = handleByte == 0 ? 0 : effectOffset;
        // Own size runs from start to the end of the last block, header included. Example: no
        // points, infos, effects or slaves gives 27: 18 for header and point count, 4 for section
        // size, 4 for info count and 1 zero byte.
        holder.writeInt(start, effectPos - start);
        int headerPos = start + 4;
        holder.writeShort(headerPos, 6);
        headerPos += 2;
        holder.writeInt(headerPos, body);
        headerPos += 4;
        // Skip length 1, reserved 0, skip length 1, then the flags byte; applyBinary follows these
        // skip lengths to reach start+14.
        holder.writeByte(headerPos, 1);
        holder.writeByte(headerPos + 1, 0);
        holder.writeByte(headerPos + 2, 1);
        holder.writeByte(headerPos + 3, handleByte);
        // The value returned is the base class result, not the number of bytes this method wrote.
        return binary;
    }

    /**
     * Counts the bytes getBinary writes, block by block in the same order, and adds them to the
     * base size.
     */
    @Override
    public int getBinarySize() throws SyncException {
        int baseSize = super.getBinarySize();
        // 18 bytes are the 14-byte header plus the 4-byte point count, and the extra 4 hold the
        // section size; each point adds 16.
        int pointsSize = this.connectionPointList.size() * 16 + 18 + 4;
        int infoCount = this.connectedInfoList.size();
        // Four more bytes for the info count.
        int size = pointsSize + 4;
        for (int index = 0; index < infoCount; index++) {
            ConnectedInfo connectedInfo = (ConnectedInfo) this.connectedInfoList.get(index);
            size += 16;
            size += 4;
            Iterator it = connectedInfo.uuids.iterator();
            while (it.hasNext()) {
                it.next();
                // each uuid item takes 38 bytes
                size += 38;
            }
        }
        // The single zero byte before the optional blocks.
        size++;
        if (this.lineColorEffect != null) {
            size += 4;
            // 4-byte block size plus the 19-byte fixed part and 8 per gradient, as getBinary
            // writes them.
            size += this.lineColorEffect.gradientColorInfoList.size() * 8 + 19;
        }
        if (this.lineStyleEffect != null) {
            size += 4;
            size += 12;
        }
        // Counted only when non-empty, matching getBinary, which writes no slave block for an
        // empty list.
        if (!this.slaveUuidList.isEmpty()) {
            size += 2;
            Iterator slaveIterator = this.slaveUuidList.iterator();
            while (slaveIterator.hasNext()) {
                slaveIterator.next();
                size += 38;
            }
        }
        // Example: two points and nothing else give 27 + 32 = 59 own bytes on top of the base
        // size.
        return baseSize + size;
    }

    /**
     * Handles only the element at the current start tag; names it does not know go to ObjectBase.
     * Each list element replaces its list with a fresh one, and each effect element replaces the
     * effect with a new object. In XmlPullParser, START_TAG is 2, END_TAG 3 and TEXT 4.
     */
    @Override
    public void parseXml(XmlPullParser xmlPullParser) throws SyncException, IOException, XmlPullParserException {
        int eventType = xmlPullParser.getEventType();
        // require throws XmlPullParserException unless the current event is a start tag, so the
        // eventType check below always passes.
        xmlPullParser.require(2, null, null);
        if (eventType == 2) {
            String name = xmlPullParser.getName();
            if (name.equalsIgnoreCase("connectionPointList")) {
                this.connectionPointList = new ArrayList();
                SyncServiceUtil.nextStartTag(xmlPullParser);
                // eventType stays the list's start-tag event until the first nextTagEvents call,
                // so the first pass always reads a point; the loop ends on the list's closing tag.
                while (eventType != 3 || !xmlPullParser.getName().equals("connectionPointList")) {
                    ConnectedInfo connectedInfo = new ConnectedInfo();
                    connectedInfo.point = SyncServiceUtil.readPointF(xmlPullParser);
                    this.connectionPointList.add(connectedInfo);
                    eventType = SyncServiceUtil.nextTagEvents(xmlPullParser, 1);
                }
                return;
            }
            if (name.equalsIgnoreCase("connectedInfoList")) {
                this.connectedInfoList = new ArrayList();
                SyncServiceUtil.nextStartTag(xmlPullParser);
                while (eventType != 3 || !xmlPullParser.getName().equals("connectedInfoList")) {
                    ConnectedInfo connectedInfo = new ConnectedInfo();
                    int infoEventType = xmlPullParser.getEventType();
                    xmlPullParser.require(2, null, "connectedInfo");
                    // Inside one connectedInfo, start tags for point and objectUuidList fill the
                    // entry and other start tags are ignored; events other than start, end and
                    // text are logged.
                    while (infoEventType != 3 || !xmlPullParser.getName().equals("connectedInfo")) {
                        if (infoEventType != 2) {
                            if (infoEventType != 3 && infoEventType != 4) {
                                androidx.constraintlayout.core.parser.MessageFormatUtils.logValue("parseXml - invalid eventType = [", infoEventType, "]", "WCon_ObjectShapeBase");
                            }
                        } else {
                            String childName = xmlPullParser.getName();
                            if (!childName.equalsIgnoreCase("connectedInfo")) {
                                if (childName.equalsIgnoreCase("point")) {
                                    connectedInfo.point = SyncServiceUtil.readPointF(xmlPullParser);
                                } else if (childName.equalsIgnoreCase("objectUuidList")) {
                                    // Reads the text of each child until the objectUuidList end
                                    // tag, appending the uuids in document order.
                                    for (int uuidEventType = SyncServiceUtil.nextStartTag(xmlPullParser); uuidEventType != 3 || !xmlPullParser.getName().equals("objectUuidList"); uuidEventType = SyncServiceUtil.nextTagEvents(xmlPullParser, 1)) {
                                        UuidItem uuidItem = new UuidItem();
                                        uuidItem.uuid = SyncServiceUtil.readText(xmlPullParser);
                                        connectedInfo.uuids.add(uuidItem);
                                    }
                                }
                            }
                        }
                        infoEventType = SyncServiceUtil.nextTagEvents(xmlPullParser, 1);
                    }
                    this.connectedInfoList.add(connectedInfo);
                    eventType = SyncServiceUtil.nextTagEvents(xmlPullParser, 1);
                }
                return;
            }
            // Attributes are read first, then child elements until the lineColorEffect end tag,
            // which returns from the method.
            if (name.equalsIgnoreCase("lineColorEffect")) {
                LineColorEffect lineColorEffect = new LineColorEffect();
                this.lineColorEffect = lineColorEffect;
                xmlPullParser.require(2, null, "lineColorEffect");
                int attributeCount = xmlPullParser.getAttributeCount();
                for (int index = 0; index < attributeCount; index++) {
                    String attributeName = xmlPullParser.getAttributeName(index);
                    if (attributeName.equalsIgnoreCase("colorType")) {
                        // The byte cast keeps the low 8 bits, so 300 becomes 44; non-numeric text
                        // throws NumberFormatException.
                        lineColorEffect.colorType = (byte) Integer.parseInt(xmlPullParser.getAttributeValue(index));
                    } else if (attributeName.equalsIgnoreCase("gradientRotatable")) {
                        lineColorEffect.gradientRotatable = Boolean.parseBoolean(xmlPullParser.getAttributeValue(index));
                    } else if (attributeName.equalsIgnoreCase("solidColor")) {
                        // Parsed as long and then cast, so unsigned 32-bit colors fit: 4294967295
                        // becomes -1, the same bits as 0xFFFFFFFF.
                        lineColorEffect.solidColor = (int) Long.parseLong(xmlPullParser.getAttributeValue(index));
                    } else if (attributeName.equalsIgnoreCase("gradientType")) {
                        lineColorEffect.gradientType = (byte) Integer.parseInt(xmlPullParser.getAttributeValue(index));
                    } else if (attributeName.equalsIgnoreCase("angle")) {
                        lineColorEffect.angle = Integer.parseInt(xmlPullParser.getAttributeValue(index));
                    }
                }
                while (true) {
                    int nextTagEvents = SyncServiceUtil.nextTagEvents(xmlPullParser, 1);
                    if (nextTagEvents == 3 && xmlPullParser.getName().equals("lineColorEffect")) {
                        return;
                    }
                    // Non-start events are skipped; only those other than end and text are logged.
                    if (nextTagEvents != 2) {
                        if (nextTagEvents != 3 && nextTagEvents != 4) {
                            androidx.constraintlayout.core.parser.MessageFormatUtils.logValue("parseXml - invalid eventType = [", nextTagEvents, "]", "WCon_LineColorEffect");
                        }
                    } else {
                        int gradientEventType = xmlPullParser.getEventType();
                        String childName = xmlPullParser.getName();
                        if (childName.equalsIgnoreCase("radialGradientPosition")) {
                            lineColorEffect.radialGradientPosition = SyncServiceUtil.readPointF(xmlPullParser);
                        } else if (childName.equalsIgnoreCase("gradientColorInfoList")) {
                            ArrayList gradientColorInfoList = lineColorEffect.gradientColorInfoList;
                            // Gradient entries from the document replace any existing ones.
                            gradientColorInfoList.clear();
                            SyncServiceUtil.nextStartTag(xmlPullParser);
                            // Each gradient child is read from its color and position attributes;
                            // an attribute that is missing leaves that field untouched by this
                            // loop.
                            while (gradientEventType != 3 || !xmlPullParser.getName().equals("gradientColorInfoList")) {
                                GradientColorInfo gradientColorInfo = new GradientColorInfo();
                                int gradientAttributeCount = xmlPullParser.getAttributeCount();
                                for (int index = 0; index < gradientAttributeCount; index++) {
                                    String attributeName = xmlPullParser.getAttributeName(index);
                                    if (attributeName.equalsIgnoreCase("color")) {
                                        gradientColorInfo.color = (int) Long.parseLong(xmlPullParser.getAttributeValue(index));
                                    } else if (attributeName.equalsIgnoreCase("position")) {
                                        gradientColorInfo.position = SyncServiceUtil.parseFloatSafe(xmlPullParser.getAttributeValue(index));
                                    }
                                }
                                gradientColorInfoList.add(gradientColorInfo);
                                gradientEventType = SyncServiceUtil.nextTagEvents(xmlPullParser, 2);
                            }
                        }
                    }
                }
            } else if (name.equalsIgnoreCase("lineStyleEffect")) {
                // Only attributes are read; an attribute not given keeps the new LineStyleEffect's
                // initial value.
                LineStyleEffect lineStyleEffect = new LineStyleEffect();
                this.lineStyleEffect = lineStyleEffect;
                xmlPullParser.require(2, null, "lineStyleEffect");
                int attributeCount = xmlPullParser.getAttributeCount();
                for (int index = 0; index < attributeCount; index++) {
                    String attributeName = xmlPullParser.getAttributeName(index);
                    if (attributeName.equalsIgnoreCase("width")) {
                        lineStyleEffect.width = SyncServiceUtil.parseFloatSafe(xmlPullParser.getAttributeValue(index));
                    } else if (attributeName.equalsIgnoreCase("compoundType")) {
                        lineStyleEffect.compoundType = (byte) Integer.parseInt(xmlPullParser.getAttributeValue(index));
                    } else if (attributeName.equalsIgnoreCase("dashType")) {
                        lineStyleEffect.dashType = (byte) Integer.parseInt(xmlPullParser.getAttributeValue(index));
                    } else if (attributeName.equalsIgnoreCase("capType")) {
                        lineStyleEffect.capType = (byte) Integer.parseInt(xmlPullParser.getAttributeValue(index));
                    } else if (attributeName.equalsIgnoreCase("joinType")) {
                        lineStyleEffect.joinType = (byte) Integer.parseInt(xmlPullParser.getAttributeValue(index));
                    } else if (attributeName.equalsIgnoreCase("beginArrowType")) {
                        lineStyleEffect.beginArrowType = (byte) Integer.parseInt(xmlPullParser.getAttributeValue(index));
                    } else if (attributeName.equalsIgnoreCase("beginArrowSize")) {
                        lineStyleEffect.beginArrowSize = (byte) Integer.parseInt(xmlPullParser.getAttributeValue(index));
                    } else if (attributeName.equalsIgnoreCase("endArrowType")) {
                        lineStyleEffect.endArrowType = (byte) Integer.parseInt(xmlPullParser.getAttributeValue(index));
                    } else if (attributeName.equalsIgnoreCase("endArrowSize")) {
                        lineStyleEffect.endArrowSize = (byte) Integer.parseInt(xmlPullParser.getAttributeValue(index));
                    }
                }
            } else if (name.equalsIgnoreCase("slaveUuidList")) {
                // Each slave uuid comes from an attribute, the form writeXml produces with val.
                this.slaveUuidList = new ArrayList();
                SyncServiceUtil.nextStartTag(xmlPullParser);
                while (eventType != 3 || !xmlPullParser.getName().equals("slaveUuidList")) {
                    UuidItem uuidItem = new UuidItem();
                    uuidItem.uuid = SyncServiceUtil.readAttributeValue(xmlPullParser);
                    this.slaveUuidList.add(uuidItem);
                    eventType = SyncServiceUtil.nextTagEvents(xmlPullParser, 1);
                }
            } else {
                // Any other element name, including the base class ones, is handed to ObjectBase.
                super.parseXml(xmlPullParser);
            }
        }
    }

    /**
     * Returns true only when the base fields and all five shape fields match. Checking stops at
     * the first difference, whose two values are logged at info level before false is returned.
     */
    @Override
    public boolean IsSame(Object other) {
        if (this == other) {
            return true;
        }
        // Checked before the base comparison, so any other type fails without logging.
        if (!(other instanceof ObjectShapeBase)) {
            return false;
        }
        ObjectShapeBase objectShapeBase = (ObjectShapeBase) other;
        String message;
        // A base mismatch is logged without the differing values.
        if (!super.IsSame(other)) {
            message = " !! equals() - NE - super check";
        } else {
            StringBuilder builder;
            Object otherValue;
            // Order of checks: color effect, style effect, slave uuids, connected infos,
            // connection points; how each pair is compared is left to SyncUtils.
            if (!SyncUtils.isSameObject(this.lineColorEffect, objectShapeBase.lineColorEffect)) {
                builder = new StringBuilder(" !! equals() - NE - mLineColorEffect[");
                builder.append(this.lineColorEffect);
                builder.append(" - ");
                otherValue = objectShapeBase.lineColorEffect;
            } else if (!SyncUtils.isSameObject(this.lineStyleEffect, objectShapeBase.lineStyleEffect)) {
                builder = new StringBuilder(" !! equals() - NE - mLineStyleEffect[");
                builder.append(this.lineStyleEffect);
                builder.append(" - ");
                otherValue = objectShapeBase.lineStyleEffect;
            } else if (!SyncUtils.isSameList(this.slaveUuidList, objectShapeBase.slaveUuidList)) {
                builder = new StringBuilder(" !! equals() - NE - mSlaveUuidList[");
                builder.append(this.slaveUuidList);
                builder.append(" - ");
                otherValue = objectShapeBase.slaveUuidList;
            } else if (!SyncUtils.isSameList(this.connectedInfoList, objectShapeBase.connectedInfoList)) {
                builder = new StringBuilder(" !! equals() - NE - mConnectedList[");
                builder.append(this.connectedInfoList);
                builder.append(" - ");
                otherValue = objectShapeBase.connectedInfoList;
            } else {
                if (SyncUtils.isSameList(this.connectionPointList, objectShapeBase.connectionPointList)) {
                    return true;
                }
                builder = new StringBuilder(" !! equals() - NE - mConnectionPointInfoList[");
                builder.append(this.connectionPointList);
                builder.append(" - ");
                otherValue = objectShapeBase.connectionPointList;
            }
            message = builder.append(otherValue).append("]").toString();
        }
        Log.i("WCon_ObjectShapeBase", message);
        return false;
    }

    /**
     * Shape fields are not part of the common XML; only ObjectBase writes here.
     */
    @Override
    public void writeCommonXml(NoteXmlWriter noteXmlWriter) throws SyncException, IOException {
        super.writeCommonXml(noteXmlWriter);
    }

    /**
     * The common parse is likewise left entirely to ObjectBase.
     */
    @Override
    public void parseXmlCommon(XmlPullParser xmlPullParser, int i) throws SyncException, XmlPullParserException {
        super.parseXmlCommon(xmlPullParser, i);
    }
}
