/*
 * Binds a built-in template tile, either image (type 1) or PDF (type 7), and is also the base that
 * AddedItemViewHolder reuses for its views, Glide loading and page-count detail. The constructor
 * finds the shared views once and builds a placeholder from the default background colour. onBind
 * then sets the accessibility text, loads the image from a resource or a file, applies the type-1
 * tint rules and wires clicks by mode. Mode 0 lets the tile be selected and, for PDFs, shows the
 * page-count detail. Any other mode disables the tile and, for PDFs, offers a download button
 * instead.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.holder;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.listener.OnItemActionListener;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.sa.SAManager;

import java.io.File;
import java.util.Locale;

public class EssentialItemViewHolder extends TemplateCommonViewHolder {
    private static final String TAG = CTLogger.createTag("TemplateItemViewHolder");

    protected final ImageView mTemplateImage;

    protected final ImageView mDeleteButton;
    protected final ImageView mDownloadButton;

    protected final View mDetailView;
    protected final TextView mDetailTextView;

    /**
     * Built once per holder and reused as the Glide placeholder on every bind, so tiles show the
     * default background colour until the image arrives.
     */
    private final ColorDrawable mPlaceHolderDrawable;

    public EssentialItemViewHolder(View itemView, int viewType, OnItemActionListener listener) {
        super(itemView, viewType, listener);

        mTemplateImage = itemView.findViewById(R.id.comp_template_item_image);

        mDeleteButton = itemView.findViewById(R.id.comp_template_item_delete_btn);
        ViewCompat.getInstance().setTooltipText(mDeleteButton);

        mDownloadButton = itemView.findViewById(R.id.comp_template_item_download_btn);
        ViewCompat.getInstance().setTooltipText(mDownloadButton);

        mDetailView = itemView.findViewById(R.id.comp_template_item_detail_layout);
        ViewCompat.getInstance().setTooltipText(mDetailView);

        mDetailTextView = itemView.findViewById(R.id.comp_template_item_detail_text);

        mPlaceHolderDrawable =
                new ColorDrawable(itemView.getContext().getColor(R.color.change_template_default_item_bg_color));
    }

    public static String getLogTag() {
        return TAG;
    }

    private void onBindDefaultView(Item item) {
        Resources resources = mTemplateImage.getContext().getResources();

        String itemContentDescription;
        if (item.getType() == 7) {
            // The spoken label joins the template name, the essential-menu label and a PDF or
            // image word, so the two kinds read differently.
            itemContentDescription = item.getName()
                    + " "
                    + resources.getString(R.string.change_template_essential_menu)
                    + " "
                    + resources.getString(R.string.composer_add_pdf);
        } else {
            itemContentDescription = item.getName()
                    + " "
                    + resources.getString(R.string.change_template_essential_menu)
                    + " "
                    + resources.getString(R.string.base_string_image);
        }

        mTemplateImage.setContentDescription(itemContentDescription);
        mTemplateImage.setSelected(item.getSelected());

        // Without a drawable path the bundled drawable resource is loaded, otherwise the file.
        Object model = (item.getDrawablePath() == null) ? item.getDrawableResId() : new File(item.getDrawablePath());
        loadTemplateImage(model, resources);

        // Runs after the load call and returns at once for anything but type 1.
        updateImageTemplateTint(item);

        String downloadClickMsg = resources.getString(R.string.download);
        // Only PDF tiles prefix the template name to the download label; image tiles read just the
        // download string.
        if (item.getType() == 7) {
            downloadClickMsg = item.getName() + " " + downloadClickMsg;
        }
        mDownloadButton.setContentDescription(downloadClickMsg);

        if (item.getMode() == 0) { // normal mode
            mTemplateImage.setEnabled(true);
            mTemplateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoggerBase.d(getLogTag(), "onClick#");
                    mItemActionListener.onSelectTemplate(item);
                }
            });

            if (item.getType() == 7) { // PDF
                initDetailViewOnBind(item);

                // In normal mode a PDF shows the detail view and hides the download button,
                // dropping its listener.
                mDownloadButton.setVisibility(View.INVISIBLE);
                mDownloadButton.setOnClickListener(null);
            }
        } else { // delete mode
            mTemplateImage.setEnabled(false);
            mTemplateImage.setOnClickListener(null);

            if (item.getType() == 7) { // PDF
                mDetailView.setVisibility(View.GONE);

                mDownloadButton.setVisibility(View.VISIBLE);
                mDownloadButton.setEnabled(true);
                mDownloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Debounced like the other menu taps: a tap is dropped while
                        // UserInputSkipper rejects the Menu tag, and an accepted tap sets a
                        // holding time of 1000 before the download starts.
                        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
                            return;
                        }
                        UserInputSkipper.setHoldingEventTime(1000L, UserInputSkipper.Tag.Menu);

                        // The analytics call happens for every accepted tap, before the listener
                        // decides whether a download is scheduled.
                        SAManager.INSTANCE.onPdfDownload();

                        // disable the button once the download has been accepted
                        boolean isScheduled = mItemActionListener.onDownloadTemplate(mDownloadButton.getContext(), item);
                        // When the listener returns false the button stays enabled, so the user
                        // can tap again.
                        if (isScheduled) {
                            mDownloadButton.setEnabled(false);
                        }
                    }
                });
            }
        }
    }

    private void updateImageTemplateTint(Item item) {
        if (item.getType() != 1) {
            return;
        }

        // The Oxford match compares the item name with the localized resource string, so it
        // depends on the current locale's text.
        String templateName = mTemplateImage.getContext().getString(R.string.change_template_essential_template_name_oxford);
        // DeX is taken as the negation of isNotDexModeOrStandAloneMode.
        boolean isDeXMode = !DesktopModeCompat.getInstance().isNotDexModeOrStandAloneMode(mTemplateImage.getContext());
        boolean isTemplateOxford = item.getName().equals(templateName);

        // In DeX, non-Oxford templates get the DeX tint. Oxford swaps to its own DeX drawable, but
        // only in light mode. Outside DeX, Oxford has any earlier tint cleared.
        if (isDeXMode) {
            if (!isTemplateOxford) {
                mTemplateImage.setColorFilter(
                        ContextCompat.getColor(mTemplateImage.getContext(), R.color.change_template_essential_template_tint_color_dex));
            } else if (!ContextUtils.isNightMode(mTemplateImage.getContext())) {
                mTemplateImage.setImageDrawable(
                        mTemplateImage.getContext().getDrawable(R.drawable.change_template_essential_item_oxford_dex));
            }
        } else {
            if (!isTemplateOxford) {
                mTemplateImage.setColorFilter(
                        ContextCompat.getColor(mTemplateImage.getContext(), R.color.change_template_essential_template_tint_color));
            } else {
                mTemplateImage.clearColorFilter();
            }
        }
    }

    /**
     * Public so AddedItemViewHolder can show the detail for added PDFs. It makes the detail view
     * visible, routes its taps through the same Menu debounce to the preview dialog, and writes
     * the page count.
     */
    public void initDetailViewOnBind(Item item) {
        mDetailView.setVisibility(View.VISIBLE);
        mDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
                    return;
                }
                UserInputSkipper.setHoldingEventTime(1000L, UserInputSkipper.Tag.Menu);

                mItemActionListener.onShowTemplatePreviewDialog(mDetailView.getContext(), item);
            }
        });

        int pageCount = item.getPageCount();
        // Counts of 100000 and up are shown in thousands with no decimals: 123456 becomes 123.456
        // and prints as 123k, and 199999 prints as 200k after rounding. Smaller counts go through
        // ContentUtils.convertToArabicNumber.
        if (pageCount >= 100000) {
            mDetailTextView.setText(String.format(Locale.getDefault(), "%.0fk", (1.0f * pageCount / 1000)));
        } else {
            mDetailTextView.setText(ContentUtils.convertToArabicNumber(pageCount));
        }
    }

    public void loadTemplateImage(Object model, Resources resources) {
        // The model is either an Integer resource id or a File. Glide decodes it at the tile's
        // width and height dimensions in pixels and uses fitCenter to scale it inside them without
        // cropping.
        Glide.with(mTemplateImage.getContext())
                .load(model)
                .placeholder(mPlaceHolderDrawable)
                .override(resources.getDimensionPixelSize(R.dimen.change_template_essential_item_width),
                        resources.getDimensionPixelSize(R.dimen.change_template_essential_item_height))
                .fitCenter()
                .into(mTemplateImage);
    }

    @Override
    public void onBind(Item item, boolean isDeleteLimited) {
        // The delete-limited flag is ignored; only the item's type and mode shape the tile.
        onBindDefaultView(item);
    }
}
