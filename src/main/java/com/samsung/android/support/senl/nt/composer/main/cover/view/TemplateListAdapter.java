/*
 * Shows the cover templates for the currently chosen type as a list, taking the entries from a map
 * keyed by type and drawing each template in the chosen color. The adapter keeps one selected
 * position. A click in a view holder highlights that item, has the adapter redraw the previously
 * selected one, stores the new position and reports it through TemplateContract. Changing the type
 * or color rebinds every item. setTemplateContract must be called before any item is clicked,
 * because the click path calls it.
 */
package com.samsung.android.support.senl.nt.composer.main.cover.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;

import java.util.List;
import java.util.Map;

public class TemplateListAdapter extends RecyclerView.Adapter<TemplateListAdapter.TemplateViewHolder> {
    private static final String TAG = "TemplateListAdapter";
    private final Map<String, List<String>> mTemplateMap;
    /**
     * Index into the current type's list. It stays 0 when no template is given at construction,
     * and it becomes -1 when the template is not found, so no item is highlighted.
     */
    private int mSelectedPosition = 0;
    private String mSelectedType;
    private String mSelectedColor;
    private TemplateContract mTemplateContract;

    public TemplateListAdapter(Map<String, List<String>> templateMap, String selectedTemplate, String selectedType, String selectedColor) {
        mTemplateMap = templateMap;
        mSelectedType = selectedType;
        mSelectedColor = selectedColor;

        initSelectedPosition(selectedTemplate);
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cover_editor_new_template_list_item, parent, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        holder.setContract(new TemplateViewHolder.Contract() {
            @Override
            public void setSelectTemplate(int position, String templateName) {
                // Redraws the old selection so its border clears. The clicked holder has already
                // highlighted itself in onClick.
                notifyItemChanged(mSelectedPosition);
                mSelectedPosition = position;
                mTemplateContract.onSelectTemplate(position, templateName);
            }
        });
        // The item whose position equals mSelectedPosition is drawn as selected. All other items
        // are drawn unselected.
        holder.setTemplateBackground(position, mSelectedPosition);
    }

    private void initSelectedPosition(String selectedTemplate) {
        if (selectedTemplate == null || "DEFAULT:///".equals(mSelectedType)) {
            return;
        }

        // The map must hold a list for mSelectedType. The same precondition applies to
        // getItemCount and to binding.
        List<String> selectedTemplateList = mTemplateMap.get(mSelectedType);
        // indexOf returns -1 when the template is absent from this type's list. For example, a
        // template from another type leaves nothing selected.
        mSelectedPosition = selectedTemplateList.indexOf(selectedTemplate);
    }

    @Override
    public int getItemCount() {
        return mTemplateMap.get(mSelectedType).size();
    }

    public void setTemplateContract(TemplateContract templateContract) {
        mTemplateContract = templateContract;
    }

    public void updateSelectedColor(String color) {
        mSelectedColor = color;
        notifyDataSetChanged();
    }

    public void updateSelectedType(String type, String selectedTemplate) {
        // If the type is unchanged, it returns early and keeps the current selection, even when
        // selectedTemplate differs.
        if (mSelectedType.equals(type)) {
            return;
        }
        mSelectedType = type;
        // Resetting to -1 first means that an early return in initSelectedPosition leaves no item
        // highlighted.
        mSelectedPosition = -1;
        initSelectedPosition(selectedTemplate);
        notifyDataSetChanged();
    }

    public interface TemplateContract {
        void onSelectTemplate(int position, String selectTemplate);
    }

    /**
     * This is a non-static inner class, so it reads the adapter's map, current type and color
     * directly.
     */
    public class TemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static final String TAG = "TemplateViewHolder";
        private final ImageView mTemplate;
        private final View mTemplateContainer;
        private final View mTemplateBorder;
        private Contract mContract;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            mTemplate = itemView.findViewById(R.id.cover_editor_template_item_image_view);
            mTemplateContainer = itemView.findViewById(R.id.cover_editor_template_item_container);
            mTemplateBorder = itemView.findViewById(R.id.cover_editor_template_item_border);
            mTemplate.setOnClickListener(this);
        }

        private void setSelectedTemplate(boolean isSelected) {
            // The cast assumes the container's parent supplies margin layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTemplateContainer.getLayoutParams();

            // A selected item gets the select margin on all four sides and a visible border. An
            // unselected item gets the unselect margin and no border.
            int margin = itemView.getResources().getDimensionPixelSize(isSelected ?
                    R.dimen.cover_editor_new_template_item_margin_select :
                    R.dimen.cover_editor_new_template_item_margin_unselect);
            layoutParams.setMargins(margin, margin, margin, margin);
            mTemplateContainer.setLayoutParams(layoutParams);

            mTemplateBorder.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            LoggerBase.d(TAG, "onClick# position : " + getLayoutPosition());
            setSelectedTemplate(true);
            // The template name is looked up in the current type's list at the clicked layout
            // position.
            mContract.setSelectTemplate(getLayoutPosition(), mTemplateMap.get(mSelectedType).get(getLayoutPosition()));
        }

        public void setContract(Contract contract) {
            mContract = contract;
        }

        public void setTemplateBackground(final int position, final int selectedPosition){
            List<String> templateList = mTemplateMap.get(mSelectedType);
            String templateImageName = templateList.get(position);
            mTemplate.setBackground(CoverEditorUtils.getTemplateDrawable(itemView.getContext(), templateImageName, mSelectedColor));

            if ("DEFAULT:///".equals(mSelectedType)) {
                mTemplate.setAlpha(0.4f);
                mTemplate.setClickable(false);
                setSelectedTemplate(false);
            } else {
                mTemplate.setAlpha(1f);
                mTemplate.setClickable(true);
                setSelectedTemplate(position == selectedPosition);
            }
        }

        public interface Contract{
            void setSelectTemplate(int position, String selectTemplate);
        }
    }
}
