/*
 * Builds and shows the toolbar's "more" popup, a PopupWindow with three sections (a card list, an
 * icon row and a text list), plus a ListPopupWindow for submenus opened from text rows. Each
 * section takes items from the same MenuItem list, filtered by enabled and visible state and by
 * getOrder against three thresholds read from integer resources: card takes [card, text), text
 * takes [text, icon) and icon takes everything from icon upward. showPopup runs the card, icon and
 * text setup in that order. The icon pass may move a lone icon item into mTextMenuItems, which the
 * text adapter then appends. Clicks go to mOptionMenu.onOptionsItemSelected, and a true result
 * closes the submenu and then the parent through hidePopup. Calling showPopup or showSubPopup
 * while its window is showing closes it instead of rebuilding it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.util.CaptionBarHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.common.OptionMenuPopupWindowHelper;

import java.util.ArrayList;
import java.util.List;

public class OptionMenuMorePopup
{
    private static final String TAG = Logger.createTag( "OptionMenuMorePopup" );

    private final Activity mActivity;
    private final OptionMenuContract.IOptionMenuMorePopup mOptionMenu;

    /**
     * Order thresholds that sort items into sections: card rows need an order in [card, text),
     * text rows need [text, icon), and the icon row needs order >= icon.
     */
    private final int mMenuTypeCard;
    private final int mMenuTypeText;
    private final int mMenuTypeIcon;

    /**
     * Holds the item moved out of the icon row by checkToChangeMenuCategory. TextMenuAdapter.init
     * appends it, so it is cleared and refilled on every icon pass.
     */
    private final List<MenuItem> mTextMenuItems;

    /**
     * Kept so that hidePopup and the toggle check in showSubPopup can dismiss the current submenu.
     * It is set to null when showSubPopup toggles it closed.
     */
    private ListPopupWindow mSubMenuPopup;
    /**
     * Replaced on every showPopup that builds a window, and set to null when showPopup toggles an
     * open window closed.
     */
    private PopupWindow mPopupWindow;

    public OptionMenuMorePopup( Activity activity, OptionMenuContract.IOptionMenuMorePopup optionMenu )
    {
        mActivity = activity;
        mOptionMenu = optionMenu;

        mMenuTypeCard = activity.getResources().getInteger( R.integer.menu_type_card );
        mMenuTypeText = activity.getResources().getInteger( R.integer.menu_type_text );
        mMenuTypeIcon = activity.getResources().getInteger( R.integer.menu_type_icon );

        // Capacity 1 because checkToChangeMenuCategory adds at most one item.
        mTextMenuItems = new ArrayList<>( 1 );
    }

    // Bind top app list item view to proper data
    private void bindItemView( LinearLayout listItemView, MenuItem item, boolean isSubItem )
    {
        // The row id becomes the menu item id, and the click listeners pass v.getId() to
        // onOptionsItemSelected, so this id tells the presenter which item was chosen.
        listItemView.setId( item.getItemId() );

        TextView textView = listItemView.findViewById( R.id.item_text );
        textView.setText( item.getTitle() );
        textView.setEnabled( item.isEnabled() );

        updateBadgeView( listItemView, item );

        // Only TextMenuAdapter passes true. Text rows show a trailing image: the item icon, the
        // save fallback, or the layout's own image when the item has a submenu. Card rows always
        // hide it.
        if ( isSubItem )
        {
            Drawable icon = updateButtonIcon( item.getIcon(), listItemView, item );

            ImageView imageView = listItemView.findViewById( R.id.item_button );
            if ( icon != null )
            {
                imageView.setImageDrawable( icon );
                imageView.setVisibility( View.VISIBLE );
            }
            else if ( item.hasSubMenu() )
            {
                // No drawable is set here, so the ImageView keeps the drawable it already holds.
                imageView.setVisibility( View.VISIBLE );
            }
            else
            {
                imageView.setVisibility( View.GONE );
            }
        }
        else
        {
            ImageView buttonView = listItemView.findViewById( R.id.item_button );
            buttonView.setVisibility( View.GONE );
        }
    }

    // move a single icon menu item to the text menu
    private void checkToChangeMenuCategory( List<MenuItem> menuItemList )
    {
        // Cleared first so an item moved during an earlier showPopup is not appended to the new
        // text list.
        mTextMenuItems.clear();

        // Exactly one icon item: its icon is cleared on the MenuItem itself, it moves to the text
        // list, and the icon list becomes empty, so the icon row is hidden. Two or more icon items
        // stay in the row.
        if ( menuItemList.size() == 1 )
        {
            MenuItem item = menuItemList.get( 0 );
            item.setIcon( null );
            mTextMenuItems.add( item );
            menuItemList.clear();
        }
    }

    /**
     * Only appcompat's MenuItemImpl carries badge text. Any other MenuItem gives "", which
     * updateBadgeView treats as no badge.
     */
    @SuppressLint( "RestrictedApi" )
    private String getBadgeText( MenuItem item )
    {
        if ( item instanceof MenuItemImpl )
        {
            return ( (MenuItemImpl) item ).getBadgeText();
        }
        return "";
    }

    private View getIconMenuView( ConstraintLayout iconListLayout, MenuItem item )
    {
        // Inflated with a null root; updateIconMenuChain later gives the returned view
        // ConstraintLayout params.
        View v = LayoutInflater.from( iconListLayout.getContext() ).inflate( R.layout.comp_more_popup_icon_list_item, null );

        ImageView buttonView = v.findViewById( R.id.item_button );
        if ( item.getIcon() != null )
        {
            buttonView.setImageDrawable( item.getIcon() );
            buttonView.setVisibility( View.VISIBLE );

            // The spoken description is the title followed by the localized "button" string, and
            // the title is also set as the tooltip.
            v.setContentDescription( item.getTitle() + ", " + iconListLayout.getContext().getResources().getString( R.string.button_string_button ) );
            ViewCompat.getInstance().setTooltipText( v, item.getTitle() );

            // The item whose title equals the remove-from-favorite string has its tint cleared, so
            // its drawable shows its own colors.
            String favoriteButton = iconListLayout.getResources().getString( R.string.composer_remove_from_favorite );
            if ( item.getTitle() != null && item.getTitle().equals( favoriteButton ) )
            {
                ImageViewCompat.setImageTintList( buttonView, null );
            }
        }
        else
        {
            buttonView.setVisibility( View.GONE );
        }

        View itemContainerView = v.findViewById( R.id.item_container );
        // The returned view carries the menu item id. initIconMenuAdapter adds it to the row,
        // updateIconMenuChain links neighbours by these ids, and the click passes the id to the
        // presenter.
        itemContainerView.setId( item.getItemId() );
        itemContainerView.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                LoggerBase.i( TAG, "showListDialog$onClick, which: " + v.getId() );
                if ( mOptionMenu.onOptionsItemSelected( new OptionMenuParam( item ), v.getId() ) )
                {
                    // When the presenter handles the click, the icon views are removed before the
                    // windows close.
                    iconListLayout.removeAllViews();
                    hidePopup();
                }
            }
        } );

        return itemContainerView;
    }

    private AdapterView.OnItemClickListener getSubMenuItemClickListener( List<MenuItem> itemArray )
    {
        return new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int which, long id )
            {
                // which is the adapter position. itemArray is the same list the adapter was built
                // on, so positions match.
                MenuItem item = itemArray.get( which );
                LoggerBase.i( TAG, "showSubPopup$onItemClick, which: " + item.getTitle() );
                // This listener passes the item's own id; the row listeners pass the clicked
                // view's id, which bindItemView set to the same value.
                if ( mOptionMenu.onOptionsItemSelected( new OptionMenuParam( item ), item.getItemId() ) )
                {
                    hidePopup();
                }
            }
        };
    }

    @NonNull
    private List<MenuItem> getSubMenuItems( MenuItem parentItem )
    {
        ArrayList<MenuItem> retArray = new ArrayList<>();

        Menu parentMenu = parentItem.getSubMenu();
        // An item without a submenu yields an empty list. TextMenuAdapter treats an empty list as
        // a reason to drop the parent row.
        if ( parentMenu == null )
        {
            return retArray;
        }

        int size = parentMenu.size();
        for ( int i = 0; i < size; i++ )
        {
            MenuItem item = parentMenu.getItem( i );

            // check enable and visible
            boolean isDraw = item.isEnabled() && item.isVisible();
            if ( isDraw )
            {
                retArray.add( item );
            }
        }

        LoggerBase.i( TAG, "getSubMenuItems#" + parentItem.getTitle() + ", SubMenuItem:" + retArray.size() );
        return retArray;
    }

    // hide card menu
    private void hideCardMenu( View popupView )
    {
        ( (RecyclerView) popupView.findViewById( R.id.card_menu_recycler_view )).setVisibility( View.GONE );
        // The divider is shared with hideTextMenu, so an empty card list or an empty text list
        // hides it.
        popupView.findViewById( R.id.card_menu_divider ).setVisibility( View.GONE );
    }

    // hide popup window (parent)
    private void hidePopupWindow()
    {
        // Skips the dismiss when no window was created yet or it is already closed.
        if ( mPopupWindow != null && mPopupWindow.isShowing() )
        {
            mPopupWindow.dismiss();
        }
    }

    private void hideTextMenu( View popupView )
    {
        ( (RecyclerView) popupView.findViewById( R.id.text_menu_recycler_view )).setVisibility( View.GONE );
        popupView.findViewById( R.id.card_menu_divider ).setVisibility( View.GONE );
    }

    private void initCardMenuAdapter( List<MenuItem> menuItemList, View popupView )
    {
        CardMenuAdapter adapter = new CardMenuAdapter();
        adapter.init( menuItemList );
        // With no card items, the recycler and divider are hidden instead of attaching an empty
        // adapter.
        if ( adapter.getItemCount() > 0 )
        {
            RecyclerView cardMenuRecyclerView = popupView.findViewById( R.id.card_menu_recycler_view );
            cardMenuRecyclerView.setAdapter( adapter );
            cardMenuRecyclerView.setLayoutManager( new LinearLayoutManager( mActivity ) );
        }
        else
        {
            hideCardMenu( popupView );
        }
    }

    private void initIconMenuAdapter( List<MenuItem> menuItemList, View popupView )
    {
        ConstraintLayout iconListLayout = popupView.findViewById( R.id.icon_menu_constraint_layout );
        List<MenuItem> iconItemArray = new ArrayList<>();
        for ( MenuItem item : menuItemList )
        {
            // Icon items have no upper order bound, unlike the card and text filters.
            boolean isDraw = ( item.isEnabled() && item.isVisible() && item.getOrder() >= mMenuTypeIcon );
            if ( isDraw )
            {
                iconItemArray.add( item );
            }
        }

        // Must run before the views are built. It may empty iconItemArray and fills
        // mTextMenuItems, which initTextMenuAdapter reads later.
        checkToChangeMenuCategory( iconItemArray );

        int viewsCount = 0;
        if ( !iconItemArray.isEmpty() )
        {
            List<View> iconViewArray = new ArrayList<>();
            for ( MenuItem item : iconItemArray )
            {
                View iconListItemView = getIconMenuView( iconListLayout, item );
                iconListLayout.addView( iconListItemView );

                iconViewArray.add( iconListItemView );
            }

            // Margins come from the item count, and the chain needs every view already added and
            // carrying its id.
            updateIconConstraintLayout( iconListLayout, iconViewArray );
            updateIconMenuChain( iconViewArray );
            viewsCount = iconViewArray.size();
        }
        else
        {
            // Reached also when checkToChangeMenuCategory moved the only icon item into the text
            // list.
            View iconListDividerView = popupView.findViewById( R.id.icon_menu_constraint_layout_divider );
            iconListDividerView.setVisibility( View.GONE );
            iconListLayout.setVisibility( View.GONE );
        }

        LoggerBase.i( TAG, "initIconMenuAdapter#" + menuItemList.size() + ", viewsCount: " + viewsCount );
    }

    // Initialize list adapter for sub-menu items
    private ArrayAdapter initSubMenuAdapter( final List<MenuItem> itemArray )
    {
        // getView reuses convertView only when it is a RelativeLayout, otherwise it inflates a new
        // row. Only the title is bound.
        return new ArrayAdapter<MenuItem>( mActivity, R.layout.comp_listpopupwindow_item, itemArray )
        {
            @Override
            public View getView( int position, View convertView, ViewGroup parent )
            {
                RelativeLayout listItemView = ( convertView instanceof RelativeLayout )
                        ? ( (RelativeLayout) convertView )
                        : (RelativeLayout) LayoutInflater.from( mActivity ).inflate( R.layout.comp_listpopupwindow_item, null );

                // Bind listItemView to proper data
                MenuItem item = itemArray.get( position );

                TextView textView = listItemView.findViewById( R.id.item_text );
                textView.setText( item.getTitle() );

                return listItemView;
            }
        };
    }

    private void initTextMenuAdapter( List<MenuItem> menuItemList, View popupView )
    {
        TextMenuAdapter adapter = new TextMenuAdapter();
        // Also receives mTextMenuItems, which is why this must run after initIconMenuAdapter.
        adapter.init( menuItemList, mTextMenuItems );
        if ( adapter.getItemCount() > 0 )
        {
            RecyclerView textMenuRecyclerView = popupView.findViewById( R.id.text_menu_recycler_view );
            textMenuRecyclerView.setAdapter( adapter );
            textMenuRecyclerView.setLayoutManager( new LinearLayoutManager( mActivity ) );
        }
        else
        {
            hideTextMenu( popupView );
        }
    }

    private void updateBadgeView( LinearLayout listItemView, MenuItem item )
    {
        View badgeView = listItemView.findViewById( R.id.item_badge );
        if ( badgeView == null )
        {
            return;
        }

        String badgeText = getBadgeText( item );
        // Only the badge's visibility changes: it is shown for any non-empty badge text, and the
        // text itself is not written here.
        badgeView.setVisibility( ( TextUtils.isEmpty( badgeText ) ) ? View.GONE : View.VISIBLE );
    }

    // If the save item has no icon, use the save icon
    private Drawable updateButtonIcon( Drawable icon, LinearLayout listItemView, MenuItem item )
    {
        // Falls back to the save drawable only when the item is action_save and has no icon.
        if ( icon == null && item.getItemId() == R.id.action_save )
        {
            icon = listItemView.getContext().getDrawable( R.drawable.comp_appbar_ic_save );
        }
        return icon;
    }

    // Set the layout's marginStart & marginEnd, wider when there are less than 4 icon menu items
    private void updateIconConstraintLayout( ConstraintLayout iconListLayout, List<View> iconViewArray )
    {
        // Precondition: the icon row's params must be LinearLayout.LayoutParams, so its parent in
        // the popup layout must be a LinearLayout.
        ViewGroup.MarginLayoutParams marginLayoutParams = (LinearLayout.LayoutParams) iconListLayout.getLayoutParams();

        int margin;
        // For example, 3 icons get the wide side margin, while 4 or more get the standard one.
        if ( iconViewArray.size() < 4 )
        {
            margin = mActivity.getResources().getDimensionPixelSize( R.dimen.more_menu_icon_item_side_margin_wide );
        }
        else
        {
            margin = mActivity.getResources().getDimensionPixelSize( R.dimen.more_menu_icon_item_side_margin );
        }
        marginLayoutParams.setMarginStart( margin );
        marginLayoutParams.setMarginEnd( margin );

        iconListLayout.setLayoutParams( marginLayoutParams );
    }


    // Replace space consuming margins with chain in order to use constraint layout and avoid use of margins
    private void updateIconMenuChain( List<View> iconListItemViewArray )
    {
        for ( View iconListItemView : iconListItemViewArray )
        {
            // The index is found by lookup, and each view occurs once, so it equals the loop
            // position.
            int iconListItemViewIndex = iconListItemViewArray.indexOf( iconListItemView );

            ConstraintLayout.LayoutParams linearLayoutParams = new ConstraintLayout.LayoutParams( ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT );
            // Spread-inside pins the first and last views to the parent edges and spreads the
            // remaining space between the views.
            linearLayoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;

            // The chain forms because every neighbour link is mutual. With views A, B, C: A starts
            // at the parent and ends at B's start, B sits between A's end and C's start, and C
            // ends at the parent.
            if ( iconListItemViewIndex == 0 )
            {
                linearLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            }
            else
            {
                View prevView = iconListItemViewArray.get( iconListItemViewIndex - 1 );
                linearLayoutParams.startToEnd = prevView.getId();
            }

            // Also covers a single view, which ends up pinned to the parent on both sides.
            if ( iconListItemViewIndex >= ( iconListItemViewArray.size() - 1 ) )
            {
                linearLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            }
            else
            {
                View nextView = iconListItemViewArray.get( ( iconListItemViewIndex + 1 ) );
                linearLayoutParams.endToStart = nextView.getId();
            }

            // Margins are zeroed so spacing comes only from the chain.
            linearLayoutParams.setMargins( 0, 0, 0, 0 );
            iconListItemView.setLayoutParams( linearLayoutParams );
        }
    }


    // **************************************************************
    //
    //   public
    //
    // **************************************************************
    public void hidePopup()
    {
        LoggerBase.i( TAG, "hidePopup#" );

        // hide sub menu ( child )
        if ( mSubMenuPopup != null && mSubMenuPopup.isShowing() )
        {
            mSubMenuPopup.dismiss();
        }

        // hide parent popup window
        hidePopupWindow();
    }

    // make popup_more menu ( parent popup )
    public void showPopup( List<MenuItem> menuItemList )
    {
        LoggerBase.i( TAG, "showPopup#" );

        // Nothing is built for an unavailable activity.
        if ( CommonUtil.isNotAvailableActivity( mActivity ) )
        {
            LoggerBase.e( TAG, "showPopup, isDestroyed" );
            return;
        }

        // Toggle: a call while the window is showing only closes it and returns.
        if ( mPopupWindow != null && mPopupWindow.isShowing() )
        {
            LoggerBase.e( TAG, "showPopup, isShowing()" );
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return;
        }

        // A new view tree and new adapters are built on every call that shows the popup.
        View popupView = View.inflate( mActivity, R.layout.comp_more_popup_layout, null );

        // Order matters: the icon pass must come before the text pass (see initTextMenuAdapter).
        initCardMenuAdapter( menuItemList, popupView );
        initIconMenuAdapter( menuItemList, popupView );
        initTextMenuAdapter( menuItemList, popupView );

        mPopupWindow = new PopupWindow( popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        OptionMenuPopupWindowHelper.setDefaultState( mPopupWindow, mActivity );

        Activity activity = mActivity;
        // The popup is placed relative to the toolbar's action_more view.
        View anchorView = OptionMenuPopupWindowHelper.getAnchorViewInToolbar( activity, R.id.action_more );
        int yOffset = 0;
        // In DeX mode the y offset is the caption bar height in new DeX mode, otherwise the
        // anchor's height. Outside DeX mode it stays 0.
        if ( DesktopModeCompat.getInstance().isDexMode( activity ) )
        {
            yOffset = DesktopModeCompat.getInstance().isDexNewDexMode( activity ) ? CaptionBarHelper.getCaptionBarHeight( activity ) : anchorView.getHeight();
        }

        mPopupWindow.showAtLocation( anchorView, OptionMenuPopupWindowHelper.getPopupWindowGravity(), 0, yOffset );
    }

    public void showSubPopup( final MenuItem parentItem, View anchorView )
    {
        LoggerBase.i( TAG, "showSubPopup#" );

        if ( CommonUtil.isNotAvailableActivity( mActivity ) )
        {
            // cannot make submenu as activity is destroyed
            LoggerBase.e( TAG, "showSubPopup, isDestroyed" );
            return;
        }

        // Toggle: a second call while the submenu is showing closes it without opening another.
        if ( mSubMenuPopup != null && mSubMenuPopup.isShowing() )
        {
            // already showing so hide submenu
            LoggerBase.e( TAG, "showSubPopup, isShowing()" );
            mSubMenuPopup.dismiss();
            mSubMenuPopup = null;
            return;
        }

        // On API 25 and below, the parent popup is closed and the submenu anchors to the toolbar's
        // more button instead of the tapped row.
        if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 )
        {
            hidePopupWindow();
            anchorView = OptionMenuPopupWindowHelper.getAnchorViewInToolbar( mActivity, R.id.action_more );
        }

        // The passed row or the toolbar lookup may give null, and then no submenu is shown.
        if ( anchorView == null )
        {
            // cannot make submenu as anchorview is null
            LoggerBase.e( TAG, "showSubPopup# anchorView is null" );
            return;
        }

        // The same filtered list feeds the adapter and the click listener, so click positions
        // index it directly.
        final List<MenuItem> subMenuItemArray = getSubMenuItems( parentItem );

        mSubMenuPopup = new ListPopupWindow( mActivity );
        mSubMenuPopup.setAnchorView( anchorView );
        ArrayAdapter subMenuListAdapter = initSubMenuAdapter( subMenuItemArray );
        OptionMenuPopupWindowHelper.setDefaultState( mSubMenuPopup, subMenuListAdapter, mActivity );
        mSubMenuPopup.setOnItemClickListener( getSubMenuItemClickListener( subMenuItemArray ) );

        // On those older APIs the list is shifted down by the anchor's height and uses bottom
        // drop-down gravity.
        if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 )
        {
            mSubMenuPopup.setVerticalOffset( anchorView.getHeight() );
            mSubMenuPopup.setDropDownGravity( Gravity.BOTTOM );
        }

        mSubMenuPopup.show();
    }

    /**
     * Card section adapter. init filters items and onBindViewHolder binds them as rows without a
     * trailing image.
     */
    public class CardMenuAdapter extends RecyclerView.Adapter<ViewHolder>
    {
        /**
         * init only appends, so each adapter is filled once. showPopup creates a new one every
         * time.
         */
        List<MenuItem> itemArray = new ArrayList<>();

        private CardMenuAdapter()
        {
        }

        public void init( List<MenuItem> menuItemList )
        {
            /* Update cardItem fetched from menuItemList */
            for ( MenuItem item : menuItemList )
            {
                // action_search is kept even when disabled. Every card item must also be visible
                // and have an order in [card, text).
                boolean isDraw = ( item.isEnabled() || ( item.getItemId() == R.id.action_search ) ) && item.isVisible() && item.getOrder() >= mMenuTypeCard && item.getOrder() < mMenuTypeText;
                if ( isDraw )
                {
                    itemArray.add( item );
                }
            }
            SepVersionLogger.logList( itemArray, new StringBuilder( "CardMenuAdapter - init#" ).append( menuItemList.size() ).append( ", cardItem:" ), TAG );
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int viewType )
        {
            View listItemView = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.comp_more_popup_text_list_item, viewGroup, false );
            return new ViewHolder( listItemView );
        }

        @Override
        public void onBindViewHolder( @NonNull ViewHolder holder, int position )
        {
            MenuItem item = itemArray.get( position );
            if ( item == null )
            {
                return;
            }

            // Bind listItemView to proper data
            LinearLayout listItemView = (LinearLayout) holder.itemView;
            bindItemView( listItemView, item, false );

            // The position stored as the tag is read back in the click listener to index
            // itemArray.
            holder.itemView.setTag( position );
            holder.itemView.setEnabled( item.isEnabled() );
            // Disabled items get no listener, and the row itself is disabled above.
            holder.itemView.setOnClickListener( getOnClickListener( item.isEnabled() ) );
        }

        @Override
        public int getItemCount()
        {
            return ( itemArray == null ) ? 0 : itemArray.size();
        }

        private View.OnClickListener getOnClickListener( boolean itemEnabled )
        {
            return itemEnabled ? new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    int which = (int) v.getTag();
                    LoggerBase.i( TAG, "showListDialog$onClick, which: " + itemArray.get( which ).getTitle() );
                    LoggerBase.i( TAG, "tester1: " + itemArray.get( which ).isEnabled() );
                    // v.getId() is the menu item id that bindItemView set on the row.
                    if ( mOptionMenu.onOptionsItemSelected( new OptionMenuParam( itemArray.get( which ) ), v.getId() ) )
                    {
                        hidePopup();
                    }
                }
            } : null;
        }
    }

    /**
     * Text section adapter. Its rows include submenu parents, whose clicks open showSubPopup
     * instead of selecting.
     */
    public class TextMenuAdapter extends RecyclerView.Adapter<ViewHolder>
    {
        List<MenuItem> itemArray = new ArrayList<>();

        private TextMenuAdapter()
        {
        }

        public void init( List<MenuItem> menuItemList, List<MenuItem> toolItemList )
        {
            for ( MenuItem item : menuItemList )
            {
                boolean isDraw = item.isEnabled() && item.isVisible();
                if ( isDraw )
                {
                    // If item is enable case, check empty of subMenu.
                    if ( item.hasSubMenu() && getSubMenuItems( item ).isEmpty() )
                    {
                        LoggerBase.i( TAG, "TextMenuAdapter - init# subMenu is empty." + item.getTitle() );
                        continue;
                    }

                    /* Update item fetched from menuItemList */
                    if ( item.getOrder() >= mMenuTypeText && item.getOrder() < mMenuTypeIcon )
                    {
                        itemArray.add( item );
                    }
                }
            }
            // The item moved from the icon row goes at the end and skips the order-range check.
            itemArray.addAll( toolItemList );
            SepVersionLogger.logList( itemArray, new StringBuilder( "TextMenuAdapter - init#" ).append( menuItemList.size() ).append( ", TextItem:" ), TAG );
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int viewType )
        {
            View listItemView = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.comp_more_popup_text_list_item, viewGroup, false );
            return new ViewHolder( listItemView );
        }

        @Override
        public void onBindViewHolder( @NonNull ViewHolder holder, int position )
        {
            // Bind listItemView to proper data
            MenuItem item = itemArray.get( position );
            LinearLayout listItemView = (LinearLayout) holder.itemView;
            bindItemView( listItemView, item, true );

            holder.itemView.setTag( position );
            holder.itemView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    int which = (int) v.getTag();
                    MenuItem item = itemArray.get( which );

                    LoggerBase.i( TAG, "showListDialog$onClick, which: " + item.getTitle() );
                    // A submenu parent opens its list anchored at this row and is never sent to
                    // onOptionsItemSelected.
                    if ( item.hasSubMenu() )
                    {
                        showSubPopup( item, v );
                    }
                    else if ( mOptionMenu.onOptionsItemSelected( new OptionMenuParam( item ), v.getId() ) )
                    {
                        hidePopup();
                    }
                }
            } );

        }

        @Override
        public int getItemCount()
        {
            return ( itemArray == null ) ? 0 : itemArray.size();
        }
    }

    /**
     * Adds vertical spacing below every row except the last.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration
    {

        private final int mVerticalSpaceHeight;

        public VerticalSpaceItemDecoration( int verticalSpaceHeight )
        {
            this.mVerticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state )
        {
            super.getItemOffsets( outRect, view, parent, state );
            // For example, with 3 items positions 0 and 1 get the bottom space and position 2 gets
            // none.
            if ( parent.getChildAdapterPosition( view ) != parent.getAdapter().getItemCount() - 1 )
            {
                outRect.bottom = mVerticalSpaceHeight;
            }
        }
    }

    /**
     * Plain holder shared by both adapters.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder( View itemView )
        {
            super( itemView );
        }
    }
}
