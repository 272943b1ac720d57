/*
 * Hosts a BaseComposerFragment beside a list of up to ten notes, and tapping a row asks the
 * fragment to switch to that note. onCreate sets the layout and adds the fragment before calling
 * initList. The list lookup needs that layout, and row clicks use mBaseComposerFragment. Each
 * row's tag holds its position, which indexes the same entry list its label came from.
 */
package com.samsung.android.support.senl.nt.composer.main.base.sample;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import java.util.ArrayList;
import java.util.List;

public class ChangeNoteActivity extends AppCompatActivity {
    private static final String TAG = Logger.createTag("BaseComposerActivity");

    /**
     * Assigned in onCreate before initList runs; every row click calls changeNote on it.
     */
    BaseComposerFragment mBaseComposerFragment;

    /**
     * Loads every main-list entry sorted by sort type 4 in descending order, labels the first ten
     * as title/uuid, and binds them to the ListView.
     */
    public void initList() {
        SortParam sortParam = new SortParam.SortParamBuilder()
                .setSortType(4)
                .setIsDesc(true)
                .build();
        List<MainListEntry> entryList = NotesDataRepositoryFactory.newInstance(this).createMainListRepository()
                .getAll(sortParam);

        List<String> itemList = new ArrayList<>();
        // The loop always runs ten times, but the size check means itemList gets min(10, entries)
        // labels; for example, 3 entries give 3 rows.
        for (int i = 0; i < 10; i++) {
            if (i < entryList.size()) {
                MainListEntry entry = entryList.get(i);
                itemList.add(entry.getTitle() + "/" + entry.getUuid());
            }
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position set in getView. Labels were added from index 0 in order,
                // so this position picks the same entry the row shows.
                int index = (int) v.getTag();
                MainListEntry entry = entryList.get(index);
                mBaseComposerFragment.changeNote(entry.getUuid(), entry.getFilePath());
            }
        };

        Context context = this;
        // getView is overridden so each row carries its position tag and the click listener, which
        // the plain ArrayAdapter binding would not set.
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, R.layout.comp_listpopupwindow_item, itemList) {
            @Override
            public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                RelativeLayout contentView = null;
                // A recycled view is reused only if it is a RelativeLayout; otherwise the item
                // layout is inflated with no parent.
                if (convertView instanceof RelativeLayout) {
                    contentView = (RelativeLayout) convertView;
                } else {
                    contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.comp_listpopupwindow_item, null);
                }

                // Tag and listener are set on every bind because a recycled view still carries the
                // position of the row it showed last.
                contentView.setTag(position);
                contentView.setOnClickListener(onClickListener);

                String item = itemList.get(position);
                TextView textView = contentView.findViewById(R.id.item_text);
                textView.setText(item);

                return contentView;
            }
        };
        // Found through the decor view, so setContentView must already have run.
        ListView testListview = getWindow().getDecorView().findViewById(R.id.test_list_view);
        testListview.setAdapter(arrayAdapter);

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composer_sample_change_note);

        FragmentManager fragmentManager = getSupportFragmentManager();
        mBaseComposerFragment = new BaseComposerFragment();
        // commitAllowingStateLoss schedules the add rather than running it at once, and does not
        // throw if state was already saved.
        fragmentManager.beginTransaction()
                .add(R.id.composer_fragment_container, mBaseComposerFragment, TAG)
                .commitAllowingStateLoss();

        initList();
    }
}
