/*
 * Offers a change-style entry for selected strokes and shapes and, when chosen, opens the
 * handwriting toolbar's selection style panel beside the selection. canShow decides from edit mode
 * and the types of the selected objects. executeMenu builds a style info either from the single
 * selected object or from fixed defaults. It then checks whether every selected object is a shape
 * of type 88 or 90, and anchors the panel to the selection's bounds in view coordinates. Each of
 * these steps reads the selection again from the object manager.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Menu;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenFillColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineStyleEffect;
import com.samsung.android.sdk.pen.pen.SpenPenUtil;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTypeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AnchorInfo;

import java.util.List;

public class ContextMenuChangeStyle extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuChangeStyle");
    private ObjectManager mObjectManager;
    private ModeManager mModeManager;
    private HwToolbarPresenter mHwToolbarPresenter;

    public ContextMenuChangeStyle(ComposerViewPresenter coreViewPresenter, HwToolbarPresenter hwToolbarPresenter) {
        super();
        mObjectManager = coreViewPresenter.getObjectManager();
        mModeManager = coreViewPresenter.getComposerModel().getModeManager();
        mHwToolbarPresenter = hwToolbarPresenter;
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode codeId = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_CHANGE_STYLE;
        // The item is always added and is only disabled when canShow is false.
        menu.add(Menu.NONE, codeId.getId(), codeId.getId(), R.string.hw_toolbar_quick_highlighter)
                .setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        if (!mModeManager.isEditMode()) {
            return false;
        }
        // A null list disables the item, and an empty list falls through the loop to false.
        List<SpenObjectBase> selectedObjectList = mObjectManager.getSelectedObjectList();
        if (selectedObjectList == null) {
            return false;
        }
        // The result depends on order: the first stroke-type object returns true, so objects after
        // it are not checked.
        for (SpenObjectBase spenObjectBase : selectedObjectList) {
            // For an object of type 7, a converted-type extra of 1 or a focused text box disables
            // the item for the whole selection.
            if (spenObjectBase.getType() == 7) {
                if (spenObjectBase.getExtraDataInt("extra_key_converted_type") == 1) {
                    return false;
                }
                if (mObjectManager.isFocusedTextBox()) {
                    return false;
                }
            }
            // Objects whose action_link extra is "shape" never enable the item, even when their
            // type is a stroke type.
            if ("shape".equals(spenObjectBase.getExtraDataString("action_link"))) {
                continue;
            }

            // Example: a selection of a shape-linked stroke followed by a plain stroke skips the
            // first and returns true at the second.
            if (ObjectTypeUtil.isStrokeType(spenObjectBase.getType())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void executeMenu() {
        LoggerBase.i(TAG, "executeChangeStyleMenu#");
        executeSelectionChangeStyle();
        NotesSamsungAnalytics.insertLog("411", "4318");
    }

    private void executeSelectionChangeStyle() {
        SpenSettingUIChangeStyleInfo changeStyleInfo = new SpenSettingUIChangeStyleInfo();

        List<SpenObjectBase> selectedArray = mObjectManager.getSelectedObjectList();
        int selectedCount = selectedArray.size();
        // Only a single selection copies its style; zero or several objects fall to the fixed
        // defaults below.
        if (selectedCount == 1) {
            SpenObjectBase selectedObject = selectedArray.get(0);
            // A single object that is neither a shape nor a stroke leaves the style info with its
            // constructed defaults.
            if (selectedObject instanceof SpenObjectShape) {
                SpenLineColorEffect lineColorEffect = new SpenLineColorEffect();
                ((SpenObjectShape) selectedObject).getLineColorEffect(lineColorEffect);
                changeStyleInfo.color = lineColorEffect.getSolidColor();
                SpenFillColorEffect fillColorEffect = new SpenFillColorEffect();
                ((SpenObjectShape) selectedObject).getFillEffect(fillColorEffect);
                changeStyleInfo.fillColor = fillColorEffect.getSolidColor();
                // The shape counts as filled only when the fill color type is 0 and the solid fill
                // is nonzero. A fill of 0 or any other color type marks it blank.
                if (fillColorEffect.getColorType() == 0
                        && changeStyleInfo.fillColor != 0) {
                    changeStyleInfo.isBlankShape = false;
                } else {
                    changeStyleInfo.isBlankShape = true;
                }
                SpenLineStyleEffect lineStyleEffect = new SpenLineStyleEffect();
                ((SpenObjectShape) selectedObject).getLineStyleEffect(lineStyleEffect);
                // Maps the line width in pixels to the panel's size level through the activity.
                changeStyleInfo.sizeLevel = CommonUtil.convertLinePixelToSizeLevel(mActivity, lineStyleEffect.getWidth());
            } else if (selectedObject instanceof SpenObjectStroke) {
                // Maps the stroke size to a size level from the pen name, the pen size, and the
                // writing-tool note width and height.
                int sizeLevel = SpenPenUtil.convertSizeToSizeLevel(mActivity,
                        ((SpenObjectStroke) selectedObject).getPenName(), ((SpenObjectStroke) selectedObject).getPenSize(),
                        mHwToolbarPresenter.getWritingToolManager().getWNoteWidth(),
                        mHwToolbarPresenter.getWritingToolManager().getWNoteHeight());

                changeStyleInfo.color = ((SpenObjectStroke) selectedObject).getColor();
                changeStyleInfo.isBlankShape = true;
                changeStyleInfo.sizeLevel = sizeLevel;
            }
        } else {
            // Defaults used when several objects are selected: a fixed color, a blank shape and
            // size level 30.
            changeStyleInfo.color = 0xFF252525;
            changeStyleInfo.isBlankShape = true;
            changeStyleInfo.sizeLevel = 30;
        }

        // True only when every selected object is a shape of type 88 or 90; the panel receives it
        // as its rotated flag.
        boolean isRotated = isSelectedObjectOfClosedCurveShapeType();

        View anchorView = mActivity.findViewById(R.id.floating_layout_container);
        // Anchors the panel to the selection's bounds in view coordinates, inside the floating
        // layout container.
        Rect rect = getObjectGroupRect(selectedArray);
        AnchorInfo anchorInfo = new AnchorInfo(rect, anchorView);
        mHwToolbarPresenter.openSelectionChangeStyle(changeStyleInfo, isRotated, anchorInfo);
    }

    private Rect getObjectGroupRect(List<SpenObjectBase> selectedArray) {
        // Starts empty. RectF.union copies the first rectangle into an empty one, so the result is
        // the bounding box of all selected objects.
        RectF objectGroupRect = new RectF();
        for (SpenObjectBase selectedObject : selectedArray) {
            // Example: (10,10,50,30) and (40,20,80,60) give (10,10,80,60) in content coordinates.
            objectGroupRect.union(selectedObject.getRect());
        }
        // Converts from content to view coordinates, so zoom and scroll are applied before the
        // panel is placed.
        objectGroupRect = mObjectManager.getNoteZoomScroller().convertContentRectIntoViewRect(objectGroupRect);
        Rect rect = new Rect();
        // Rounds each edge to the nearest integer to fit the integer Rect that AnchorInfo takes.
        objectGroupRect.round(rect);
        return rect;
    }

    private boolean isSelectedObjectOfClosedCurveShapeType() {
        List<SpenObjectBase> selectedArray = mObjectManager.getSelectedObjectList();
        // No selection gives false, so an empty list never counts as all matching.
        if (selectedArray == null || selectedArray.isEmpty()) {
            return false;
        }

        for (SpenObjectBase selectedObject : selectedArray) {
            if (selectedObject instanceof SpenObjectShape) {
                int shapeType = ((SpenObjectShape) selectedObject).getShapeType();
                // A matching shape moves on to the next object; any other shape type or any
                // non-shape returns false at once.
                if (shapeType == 88 || shapeType == 90) {
                    continue;
                }
            }
            return false;
        }
        return true;
    }
}
