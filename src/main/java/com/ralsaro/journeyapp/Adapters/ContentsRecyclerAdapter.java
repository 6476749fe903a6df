/*
 * Backs a RecyclerView that lists a journey's contents and chapter headers, choosing one of
 * several card layouts per item and binding titles, thumbnails, completion labels, panels and due
 * dates. Two lists are kept: allItems is the caller's list itself and holds every loaded item,
 * while items is a separate copy holding what is displayed. A server search or a local filter on
 * later pages can narrow the displayed copy. getItemViewType picks the layout from subtype, an
 * 85-percent progress threshold and the item's design params; onCreateViewHolder inflates the
 * matching holder and onBindViewHolder fills it. Due-date labels are measured against a user date
 * read from saved settings in the constructor, and a mark-as-read button pushes the updated item
 * back to the hosting MainActivity.
 */
package com.ralsaro.journeyapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralsaro.journeyapp.Enums.NotificationType;
import com.ralsaro.journeyapp.Enums.Subtype;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.ContentsRecyclerAdapterListener;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentsResultModelWithPaging;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneyModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.V3.GetContentsSearchV3Task;
import com.ralsaro.journeyapp.UI.Activity.Admin.AdminActivity;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.DimensionUtil;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.ImageUtil;
import com.ralsaro.journeyapp.Utils.KeyboardUtil;
import com.ralsaro.journeyapp.Utils.NavigationUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Adapter over ContentModel rows. addNextPageItems, updateContent, setAllItems and addItems change
 * the lists without notifying RecyclerView, so callers of those must send the matching notify call
 * themselves.
 */
public class ContentsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so one value is shared by every instance. When it equals the position being bound
     * for an old-design card, that card gets the raised elevation and the field is reset to null,
     * so only the first such bind is affected.
     */
    public static Integer indexWillComeBackFromContent = null;
    protected MainActivity activity;
    protected JourneyModel journey;
    /**
     * Rows currently shown; getItemCount, getItem and every position in this class refer to this
     * list, not to allItems.
     */
    protected ArrayList<ContentModel> items;
    protected ContentsRecyclerAdapterListener listenerItemClick;
    /**
     * Checked inside each row's click listener at tap time. When false, taps on content cards are
     * ignored, while the mark-as-read, share and store buttons keep their own listeners and still
     * respond.
     */
    protected boolean isItemsEnabled;
    /**
     * Set when the adapter is attached to a RecyclerView and null before that.
     */
    protected ViewGroup parent;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; a code with
     * no branch there falls through to the error layout.
     */
    private final int TYPE_NEW_VERSION = 1;
    private final int TYPE_CONTENT_OLD_DESIGN = 2;
    private final int TYPE_CONTENT_WITH_PROGRESS = 3;
    private final int TYPE_CONTENT_WITH_LINK = 4;
    private final int TYPE_CONTENT_WITH_ADDITIONAL_TEXT = 5;
    private final int TYPE_CONTENT_WITH_TICKS = 6;
    private final int TYPE_CONTENT_COMPLETED = 7;
    private final int TYPE_CONTENT_OLD_DESIGN_COMPLETED = 8;
    private final int TYPE_CHAPTER = 9;
    private final int TYPE_ERROR = 10;
    /**
     * True when this adapter shows only incomplete items: completion labels are hidden, and a row
     * marked as read is removed instead of redrawn.
     */
    private final boolean isIncompleteAdapter;
    private final EditText editSearch;
    private final ImageView imgCleanSearch;
    /**
     * Card elevation of 5 dp, converted to pixels once in the constructor and applied to the card
     * matching indexWillComeBackFromContent.
     */
    private final float cardElevation;
    /**
     * The same list object the constructor received, so appends made here also show up in the
     * caller's list.
     */
    private ArrayList<ContentModel> allItems;
    /**
     * True while a server search is in flight; further search actions are dropped until the
     * request ends in success or error.
     */
    private boolean isSearching = false;
    /**
     * Reference time for due-date labels: the saved user date, or the current time at construction
     * if that can't be parsed.
     */
    private Date dateUser = null;

    /**
     * items gets its own copy so a search can replace its contents without touching allItems. The
     * search field and clear icon may be null, in which case no listener is attached to them.
     */
    public ContentsRecyclerAdapter(MainActivity activity, ArrayList<ContentModel> items, JourneyModel journey,
                                   ContentsRecyclerAdapterListener listenerItemClick, EditText editSearch, ImageView imgCleanSearch, boolean isIncompleteAdapter) {
        this.activity = activity;
        this.items = new ArrayList<>(items);
        this.allItems = items;
        this.journey = journey;
        this.listenerItemClick = listenerItemClick;
        this.isItemsEnabled = true;
        this.isIncompleteAdapter = isIncompleteAdapter;
        this.editSearch = editSearch;
        this.imgCleanSearch = imgCleanSearch;

        if (editSearch != null)
            editSearch.setOnEditorActionListener((v, actionId, event) -> {
                // Only the keyboard's search action starts a search and is consumed by returning
                // true; other actions return false and get their default handling. The text is
                // lowercased with the default locale before it is passed on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchClick(editSearch.getText().toString().toLowerCase(Locale.getDefault()));
                    return true;
                }
                return false;
            });

        cardElevation = DimensionUtil.DptoPx(activity, 5);

        if (imgCleanSearch != null) {
            // The clear icon only empties the field; the full list returns when a search is then
            // run with the empty text.
            imgCleanSearch.setOnClickListener(OnSearchClearClick(editSearch));
        }

        String dateUserStr = SaveLoadUtil.getString(activity, "KEY_USER_DATE");
        // This pattern has no explicit locale, so it parses with the device default.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // If parsing throws for any reason, the current time at construction is used instead.
        try {
            dateUser = formatter.parse(dateUserStr);
        } catch (Exception ex) {
            dateUser = Calendar.getInstance().getTime();
        }
    }

    /**
     * Restores the full list when the text is null or empty, otherwise asks the server. The empty
     * case is handled locally: items is refilled from allItems, the keyboard and clear icon are
     * hidden and the whole list is redrawn. Other text goes to GetContentsSearchV3Task for this
     * journey, and its success callback replaces the displayed rows with the returned data.
     */
    private void onSearchClick(String textSearch) {
        // Repeat presses while a request is pending are ignored.
        if (isSearching)
            return;

        if (textSearch == null || textSearch.isEmpty()) {
            items.clear();
            items.addAll(allItems);

            KeyboardUtil.hideSoftKeyboard(activity, editSearch);

            imgCleanSearch.setVisibility(View.GONE);
            notifyDataSetChanged();
            return;
        }

        // Set before the task starts and cleared in both OnSuccess and OnError.
        isSearching = true;
        GetContentsSearchV3Task getContentsSearchV3Task = new GetContentsSearchV3Task(activity, journey.getId(), textSearch, new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {
                // Cast without a check, so the task must deliver a ContentsResultModelWithPaging
                // on success.
                ContentsResultModelWithPaging contentsResultModelWithPaging = (ContentsResultModelWithPaging) result;

                // Compared after lowercasing, so typing Admin or ADMIN also opens AdminActivity;
                // in that case the returned data is not shown and the list stays as it was.
                if ((textSearch.equals("admin"))) {
                    Intent intent = new Intent(activity, AdminActivity.class);
                    activity.startActivity(intent);
                } else {
                    // The returned data replaces the displayed rows while allItems is left alone,
                    // so an empty search later restores the earlier full list.
                    items.clear();
                    items.addAll(contentsResultModelWithPaging.getData());

                    KeyboardUtil.hideSoftKeyboard(activity, editSearch);
                    editSearch.clearFocus();
                    imgCleanSearch.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
                isSearching = false;
            }

            @Override
            public void OnError(BaseResultModel resultModel) {
                // A generic localized error toast is shown and the current rows are kept.
                Toast.makeText(activity, activity.getString(R.string.GeneralErrorDesc), Toast.LENGTH_SHORT).show();
                isSearching = false;
            }
        });

        // The auth token of the activity's current user is set on the task before start() is
        // called.
        getContentsSearchV3Task.setToken(activity.getUser_2().getAuthToken());
        getContentsSearchV3Task.start();
    }

    /**
     * Returns a listener that only clears the given field's text.
     */
    public View.OnClickListener OnSearchClearClick(EditText etxtSearch) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etxtSearch.setText("");
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stores the RecyclerView this adapter was attached to.
        this.parent = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each branch inflates its layout into parent without attaching it, as RecyclerView
        // expects. TYPE_CONTENT_OLD_DESIGN_COMPLETED and TYPE_CONTENT_COMPLETED share
        // ViewHolderContentCompletedModel with different layouts, so onBindViewHolder tells them
        // apart with isOldDesign rather than by holder class.
        if (viewType == TYPE_CONTENT_OLD_DESIGN) {
            View itemView = layoutInflater.inflate(R.layout.item_of_contents_recycler, parent, false);
            return new ViewHolderContentOldDesignModel(itemView);
        } else if (viewType == TYPE_CONTENT_OLD_DESIGN_COMPLETED) {
            View itemView = layoutInflater.inflate(R.layout.item_of_contents_old_design_completed, parent, false);
            return new ViewHolderContentCompletedModel(itemView);
        } else if (viewType == TYPE_CONTENT_WITH_PROGRESS) {
            View itemView = layoutInflater.inflate(R.layout.item_of_contents_with_progress, parent, false);
            return new ViewHolderContentWithProgressModel(itemView);
        } else if (viewType == TYPE_CONTENT_WITH_LINK) {
            View itemView = layoutInflater.inflate(R.layout.item_of_contents_with_link, parent, false);
            return new ViewHolderContentWithLinkModel(itemView);
        } else if (viewType == TYPE_CONTENT_WITH_ADDITIONAL_TEXT) {
            View itemView = layoutInflater.inflate(R.layout.item_of_contents_with_text, parent, false);
            return new ViewHolderContentWithTextModel(itemView);
        } else if (viewType == TYPE_CONTENT_WITH_TICKS) {
            View itemView = layoutInflater.inflate(R.layout.item_of_contents_with_ticks, parent, false);
            return new ViewHolderContentWithTicks(itemView);
        } else if (viewType == TYPE_CONTENT_COMPLETED) {
            View itemView = layoutInflater.inflate(R.layout.item_of_contents_completed, parent, false);
            return new ViewHolderContentCompletedModel(itemView);
        } else if (viewType == TYPE_CHAPTER) {
            View itemView = layoutInflater.inflate(R.layout.item_of_contents_chapter, parent, false);
            return new ChapterViewHolderModel(itemView);
        } else if (viewType == TYPE_NEW_VERSION) {
            View itemView = layoutInflater.inflate(R.layout.item_of_contents_new_version_recycler, parent, false);
            return new ViewHolderNewVersion(itemView);
        } else {
            // TYPE_ERROR and any code not matched above land here.
            View itemView = layoutInflater.inflate(R.layout.item_of_contents_error, parent, false);
            return new ViewHolderError(itemView);
        }
    }

    /**
     * Binding is chosen by holder class, not view type. Chapters are handled alone; every other
     * content holder first gets the shared click listener, then its subclass branch, and holders
     * with a panel finally get a due-date label. Most branches set visibility both ways because
     * holders are recycled and keep what the previous row set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's current adapter position replaces the argument, so the item lookup, the
        // previous-item check and the return-index check all use it.
        position = holder.getAdapterPosition();
        ContentModel item = getItem(position);

        // Error holders have no views to fill and stay as inflated.
        if (holder instanceof ViewHolderError) {

        } else if (holder instanceof ChapterViewHolderModel) {
            ChapterViewHolderModel chapterViewHolder = (ChapterViewHolderModel) holder;

            // Id 1 marks the first chapter: it hides the horizontal line above it and uses its own
            // icon, while any other id gets the default icon and a visible line.
            if (item.getId() == 1) {
                chapterViewHolder.viewLineHorizontal.setVisibility(View.GONE);
                chapterViewHolder.imageChapter.setImageResource(R.drawable.ic_chapter_one);
            } else {
                chapterViewHolder.viewLineHorizontal.setVisibility(View.VISIBLE);
                chapterViewHolder.imageChapter.setImageResource(R.drawable.ic_chapter_default);
            }

            // A null or empty name or description hides its view, so a chapter can show only its
            // icon.
            if (item.getName() != null && !item.getName().equals("")) {
                chapterViewHolder.txtChapterName.setVisibility(View.VISIBLE);
                chapterViewHolder.txtChapterName.setText(item.getName());
            } else {
                chapterViewHolder.txtChapterName.setVisibility(View.GONE);
            }

            if (item.getDescription() != null && !item.getDescription().equals("")) {
                chapterViewHolder.txtChapterDescription.setVisibility(View.VISIBLE);
                chapterViewHolder.txtChapterDescription.setText(item.getDescription());
            } else {
                chapterViewHolder.txtChapterDescription.setVisibility(View.GONE);
            }
        } else {
            // 85 is the same completion threshold getItemViewType uses; progress 85 counts as
            // completed and 84 does not.
            boolean isCompleted = item.getProgress() >= 85;
            // Item language, used to pick localized strings for the labels on this row.
            String lang = item.getLang();
            // Every non-chapter holder from onCreateViewHolder except ViewHolderError extends
            // BaseViewHolderModel, so this cast holds for the rows reaching this branch.
            BaseViewHolderModel baseViewHolder = (BaseViewHolderModel) holder;
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not bind time, so a row that moved since
                    // binding reports where it is now; nothing happens without a listener or while
                    // items are disabled.
                    if (listenerItemClick != null && isItemsEnabled)
                        listenerItemClick.onItemClick(baseViewHolder, baseViewHolder.getAdapterPosition());
                }
            });

            if (holder instanceof ViewHolderContentOldDesignModel) {
                // Old-design cards. For rows [chapter, A, B], A hides its vertical connector
                // because a chapter precedes it, and B shows it.
                ViewHolderContentOldDesignModel holderContentItem = (ViewHolderContentOldDesignModel) holder;

                //first time when come back from content screen
                if (indexWillComeBackFromContent != null && indexWillComeBackFromContent == position) {
                    // Cleared before the elevation is applied so that only this first bind gets
                    // the raised card.
                    indexWillComeBackFromContent = null;
                    baseViewHolder.pnlCard.setCardElevation(cardElevation);
                }

                //set line vertical invisible for first child and chapter child
                if (position == 0 || (position != 0 && getItem(position - 1).getSub_type_id() == Subtype.CHAPTER.fromId()))
                    holderContentItem.viewLineVertical.setVisibility(View.GONE);
                else
                    holderContentItem.viewLineVertical.setVisibility(View.VISIBLE);

                int itemSubType = item.getSub_type_id();
                holderContentItem.txtTitle.setText(item.getName());
                holderContentItem.txtAdditionalInfo.setText(item.getContent_info());

                int item_id = item.getItem_id();

                // The mark-as-read button appears only for quote items still below the 85
                // threshold.
                if (itemSubType == Subtype.QUOTES.fromId() && !isCompleted) {
                    holderContentItem.btnMarkAsRead.setVisibility(View.VISIBLE);
                    holderContentItem.btnMarkAsRead.setText(StringUtil.getStringForLanguage(activity, lang, R.string.button_markasread));

                    holderContentItem.btnMarkAsRead.setOnClickListener(new View.OnClickListener() {//requires a listener for button inside super view holder
                        @Override
                        public void onClick(View v) {
                            Button btnSample = (Button) v;
                            // Position taken at tap time because earlier removals may have shifted
                            // this row.
                            int itemPosition = holderContentItem.getAdapterPosition();
                            btnSample.setVisibility(View.GONE);

                            // Progress 100 crosses the 85 threshold, so in the full list the
                            // rebind from notifyItemChanged switches this row to the old-design
                            // completed layout.
                            item.setProgress(100);
                            item.setNotificationType(NotificationType.Internal);
                            // Each submission carries a fresh random UUID along with the new
                            // progress.
                            GeneralUtil.submitAnalytics(activity, item, item.getProgress(), UUID.randomUUID().toString());

                            // In the incomplete list the row is removed from items and the removal
                            // announced at once; in the full list it is only redrawn.
                            if (isIncompleteAdapter) {
                                ContentsRecyclerAdapter.this.items.remove(itemPosition);
                                notifyItemRemoved(itemPosition);
                            } else
                                notifyItemChanged(itemPosition);

                            // The changed item is merged into allItems or into the activity's
                            // journeys through GeneralUtil.updateContent, and the returned model
                            // goes to the matching fragment update on the activity.
                            if (isIncompleteAdapter) {
                                ContentModel model = GeneralUtil.updateContent(item, allItems);
                                activity.updateIncompleteFragment(model);
                            } else {
                                ContentModel model = GeneralUtil.updateContent(item, activity.getJourneys());
                                activity.updateContentsFragment(model);
                            }

                            // Each tap lowers the activity's unread count.
                            activity.decreaseUnreadCount();
                        }
                    });
                } else {
                    // Hidden in every other case so a recycled holder doesn't keep the button from
                    // an earlier quote row.
                    holderContentItem.btnMarkAsRead.setVisibility(View.GONE);
                }

                String thumbnailUrl = item.getThumbnail_image();
                // Flip books and infographics use the loadImage overload with an extra true
                // argument; other subtypes use the shorter form.
                if (itemSubType == Subtype.FLIP_BOOK.fromId() || itemSubType == Subtype.INFOGRAPHIC.fromId())
                    ImageUtil.loadImage(activity, holderContentItem.imgThumbnail, item_id, thumbnailUrl, true);
                else
                    ImageUtil.loadImage(activity, holderContentItem.imgThumbnail, item_id, thumbnailUrl);

                // When info labels are flagged hidden, title, extra info, type and completion
                // views are all hidden and the subtype visibility rules below are skipped.
                if (BooleanUtil.toBoolean(item.getIs_info_labels_hidden())) {
                    holderContentItem.txtTitle.setVisibility(View.GONE);
                    holderContentItem.txtAdditionalInfo.setVisibility(View.GONE);
                    holderContentItem.txtContentType.setVisibility(View.GONE);
                    holderContentItem.viewCircleIsCompleted.setVisibility(View.GONE);
                    holderContentItem.txtIsCompleted.setVisibility(View.GONE);
                } else {
                    boolean hasQuiz = item.isContent_quiz();
                    String txtContentType = GeneralUtil.getContentTypeText(item, activity, lang);
                    boolean hasQuizToFinish = false;

                    // A quiz attached to an item that is not itself a quiz adds the quiz suffix to
                    // the type text, and that item then counts as completed only once a result
                    // exists.
                    if (itemSubType != Subtype.QUIZ.fromId() && hasQuiz) {
                        txtContentType += " " + StringUtil.getStringForLanguage(activity, lang, R.string.ContentWithQuiz);
                        hasQuizToFinish = true;
                    }

                    holderContentItem.txtContentType.setVisibility(View.VISIBLE);
                    holderContentItem.txtContentType.setText(txtContentType);

                    // The incomplete list omits the completion label and its dot.
                    if (isIncompleteAdapter) {
                        holderContentItem.txtIsCompleted.setVisibility(View.GONE);
                        holderContentItem.viewCircleIsCompleted.setVisibility(View.GONE);
                    } else {
                        holderContentItem.viewCircleIsCompleted.setVisibility(View.VISIBLE);
                        holderContentItem.txtIsCompleted.setVisibility(View.VISIBLE);

                        if (item.getProgress() >= 85) {
                            // Example: an item with a quiz at progress 90 and a null or empty
                            // result list reads incomplete; the same item with one result reads
                            // completed.
                            if (hasQuizToFinish && (item.getResult() == null || item.getResult().size() == 0))
                                holderContentItem.txtIsCompleted.setText(StringUtil.getStringForLanguage(activity, lang, R.string.incomplete));
                            else
                                holderContentItem.txtIsCompleted.setText(StringUtil.getStringForLanguage(activity, lang, R.string.Completed));
                        } else
                            holderContentItem.txtIsCompleted.setText(StringUtil.getStringForLanguage(activity, lang, R.string.incomplete));
                    }

                    // Infographics and flip books show only the extra info line, book suggestions
                    // show neither text line, and other subtypes show both.
                    if (itemSubType == Subtype.INFOGRAPHIC.fromId() || itemSubType == Subtype.FLIP_BOOK.fromId()) {
                        holderContentItem.txtTitle.setVisibility(View.GONE);
                        holderContentItem.txtAdditionalInfo.setVisibility(View.VISIBLE);
                    } else if (itemSubType == Subtype.BOOK_SUGGESTION.fromId()) {
                        holderContentItem.txtTitle.setVisibility(View.GONE);
                        holderContentItem.txtAdditionalInfo.setVisibility(View.GONE);
                    } else {
                        holderContentItem.txtTitle.setVisibility(View.VISIBLE);
                        holderContentItem.txtAdditionalInfo.setVisibility(View.VISIBLE);
                    }
                }

                // Disabled items are drawn at half opacity; their click listener is still set.
                if (item.isDisabled())
                    holderContentItem.pnlContainer.setAlpha(0.5f);
                else
                    holderContentItem.pnlContainer.setAlpha(1f);

            } else if (holder instanceof ViewHolderContentCompletedModel) {
                // Completed rows serve two layouts: the old design gets a connector, thumbnail and
                // re-open label, while the newer design gets a small icon chosen from its panel.
                ViewHolderContentCompletedModel holderContentItem = (ViewHolderContentCompletedModel) holder;
                holderContentItem.txtTitle.setText(item.getName());

                if (isOldDesign(item)) {
                    //set line vertical invisible for first child and chapter child
                    if (position == 0 || (position != 0 && getItem(position - 1).getSub_type_id() == Subtype.CHAPTER.fromId()))
                        holderContentItem.viewLineVertical.setVisibility(View.GONE);
                    else
                        holderContentItem.viewLineVertical.setVisibility(View.VISIBLE);

                    // The description line shows the localized re-open label instead of the item's
                    // own text.
                    String reOpenLabel = StringUtil.getStringForLanguage(activity, lang, R.string.ReOpen);
                    holderContentItem.txtDesc.setText(reOpenLabel);
                    String thumbnailUrl = item.getThumbnail_image();
                    int item_id = item.getItem_id();
                    int itemSubType = item.getSub_type_id();

                    if (itemSubType == Subtype.FLIP_BOOK.fromId() || itemSubType == Subtype.INFOGRAPHIC.fromId())
                        ImageUtil.loadImage(activity, holderContentItem.imgThumbnail, item_id, thumbnailUrl, true);
                    else
                        ImageUtil.loadImage(activity, holderContentItem.imgThumbnail, item_id, thumbnailUrl);
                } else {
                    // The completed text comes from the design params, which are non-null here
                    // because isOldDesign returned false.
                    holderContentItem.txtDesc.setText(item.getDesign_params().getCompleted_desc());

                    // A visible progress panel picks its icon by manager subtype, with a generic
                    // icon for other subtypes. Otherwise a link panel takes precedence over a text
                    // panel, and an item with neither gets no new icon here.
                    if (item.getDesign_params().getPanel().getIs_progress_visible() == 1) {
                        int subType = item.getSub_type_id();
                        if (subType == Subtype.KEY_CONTACT_MANAGER.fromId())
                            holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_key_contacts_with_progress_small);
                        else if (subType == Subtype.KNOWLEDGE_REQUIREMENT_MANAGER.fromId())
                            holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_knowledge_with_progress_small);
                        else if (subType == Subtype.BUDDY_MANAGER.fromId())
                            holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_buddy_with_progress_small);
                        else
                            holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_completed_with_progress_small);
                    } else {
                        if (item.getDesign_params().getPanel().getPanel_link() != null) {
                            holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_completed_with_link_small);
                        } else if (item.getDesign_params().getPanel().getPanel_text() != null) {
                            // Only the icon type star selects the star icon and any other value
                            // selects the comment icon; equals is called on getIcon_type, so it
                            // must not be null.
                            if (item.getDesign_params().getPanel().getPanel_text().getIcon_type().equals("star"))
                                holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_completed_with_text_star_small);
                            else
                                holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_completed_with_text_comment_small);
                        }
                    }

                    // The arrow is made visible only on new-design completed rows.
                    holderContentItem.imgArrowCompleted.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof ViewHolderContentWithProgressModel) {
                ViewHolderContentWithProgressModel holderContentItem = (ViewHolderContentWithProgressModel) holder;

                holderContentItem.txtTitle.setText(item.getName());
                holderContentItem.txtDesc.setText(item.getDescription());
                // Zero progress is drawn as 20 on the bar while other values are used as they are,
                // so 0 shows 20 and 40 shows 40.
                if (item.getProgress() == 0)
                    holderContentItem.progressBar.setProgress(20);
                else
                    holderContentItem.progressBar.setProgress(item.getProgress());
                // Step text comes from the design params, which getItemViewType already needed to
                // choose this layout.
                holderContentItem.txtStep.setText(item.getDesign_params().getStep_text());

                // Same subtype-to-icon mapping as the small completed icons, but with the
                // full-size drawables.
                int subType = item.getSub_type_id();
                if (subType == Subtype.KEY_CONTACT_MANAGER.fromId())
                    holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_key_contacts_with_progress);
                else if (subType == Subtype.KNOWLEDGE_REQUIREMENT_MANAGER.fromId())
                    holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_knowledge_with_progress);
                else if (subType == Subtype.BUDDY_MANAGER.fromId())
                    holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_buddy_with_progress);
                else
                    holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_completed_with_progress);
            } else if (holder instanceof ViewHolderContentWithLinkModel) {
                ViewHolderContentWithLinkModel holderContentItem = (ViewHolderContentWithLinkModel) holder;

                holderContentItem.txtTitle.setText(item.getName());
                holderContentItem.txtDesc.setText(item.getDescription());
                // Held in a final local so the share listener below shares the URL bound with this
                // row.
                final String link = item.getDesign_params().getPanel().getPanel_link().getUrl();
                holderContentItem.txtLink.setText(link);
                holderContentItem.txtStep.setText(item.getDesign_params().getStep_text());
                holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_completed_with_link);
                holderContentItem.btnShare.setText(StringUtil.getStringForLanguage(activity, lang, R.string.Share));

                // The share title comes from the app's resources directly, while the button label
                // above uses the item's language.
                holderContentItem.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = activity.getString(R.string.ShareLink);
                        NavigationUtil.shareUrl(activity, title, link);
                    }
                });
            } else if (holder instanceof ViewHolderContentWithTextModel) {
                // Panel title and text come from the text panel, which is non-null for this layout
                // because getItemViewType chose it on that basis.
                ViewHolderContentWithTextModel holderContentItem = (ViewHolderContentWithTextModel) holder;

                holderContentItem.txtTitle.setText(item.getName());
                holderContentItem.txtDesc.setText(item.getDescription());
                holderContentItem.txtPanelTitle.setText(item.getDesign_params().getPanel().getPanel_text().getTitle());
                holderContentItem.txtPanelDesc.setText(item.getDesign_params().getPanel().getPanel_text().getText());

                // Icon type star pairs the star panel image with the star thumbnail; any other
                // type uses the tracking and comment images.
                if (item.getDesign_params().getPanel().getPanel_text().getIcon_type().equals("star")) {
                    holderContentItem.imgPanel.setImageResource(R.drawable.ic_content_text_star);
                    holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_completed_with_text_star);
                } else {
                    holderContentItem.imgPanel.setImageResource(R.drawable.ic_content_text_dev_tracking);
                    holderContentItem.imgThumbnail.setImageResource(R.drawable.ic_content_completed_with_text_comment);
                }
                holderContentItem.txtStep.setText(item.getDesign_params().getStep_text());
            } else if (holder instanceof ViewHolderContentWithTicks) {
                // Tick cards fill eight slots in the same fixed pattern regardless of the item's
                // data.
                ViewHolderContentWithTicks holderContentItem = (ViewHolderContentWithTicks) holder;

                for (int i = 0; i < 8; i++) {
                    if (i < 8) {
                        holderContentItem.pnlTicks[i].setVisibility(View.VISIBLE);
                        // Slots 0 to 4 show as selected with their tick image; slots 5 to 7 show
                        // as idle with their text label.
                        if (i < 5) {
                            holderContentItem.pnlTicks[i].setBackgroundResource(R.drawable.background_content_tick_selected);
                            holderContentItem.imgTicks[i].setVisibility(View.VISIBLE);
                            holderContentItem.txtTicks[i].setVisibility(View.GONE);
                        } else {
                            holderContentItem.pnlTicks[i].setBackgroundResource(R.drawable.background_content_tick_idle);
                            holderContentItem.imgTicks[i].setVisibility(View.GONE);
                            holderContentItem.txtTicks[i].setVisibility(View.VISIBLE);
                        }
                    } else {
                        holderContentItem.pnlTicks[i].setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof ViewHolderNewVersion) {
                // Shown for items whose subtype this build can't display; the button opens the
                // Play Store through NavigationUtil.
                ViewHolderNewVersion holderContentItem = (ViewHolderNewVersion) holder;
                int item_id = item.getItem_id();
                String thumbnailUrl = item.getThumbnail_image();
                ImageUtil.loadImage(activity, holderContentItem.imgThumbnail, item_id, thumbnailUrl);
                holderContentItem.btnGoPlayStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtil.goPlayStore(activity);
                    }
                });
            }

            // Runs after the subclass branch for every panel holder: progress, link, text and
            // ticks cards.
            if (holder instanceof BaseContentWithPanelViewHolder) {
                try {
                    BaseContentWithPanelViewHolder baseContentWithPanelViewHolder = (BaseContentWithPanelViewHolder) holder;

                    // The due date is parsed with Locale.US and the same pattern as the user date.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    String dueDateStr = item.getDesign_params().getDue_date();
                    Date dueDate = formatter.parse(dueDateStr);

                    String dayStr;
                    int dayCount;

                    // Past the due date, the days overdue are the whole-day difference plus one,
                    // shown on a red background. Being 2 days and 3 hours late gives 2, then 3,
                    // and the plural overdue string.
                    if (dateUser.after(dueDate)) {
                        // 1000 * 60 * 60 * 24 is 86,400,000 ms per day, and integer division drops
                        // any partial day before the plus one.
                        dayCount = (int) ((dateUser.getTime() - dueDate.getTime()) / (1000 * 60 * 60 * 24));

                        if (dayCount < 0)
                            dayCount = dayCount * -1;

                        // The plus one counts a partly elapsed day as a full day.
                        dayCount += 1;

                        dayStr = dayCount == 1 ? StringUtil.getStringForLanguage(activity, lang, R.string.ContentOverDueDay)
                                : StringUtil.getStringForLanguage(activity, lang, R.string.ContentOverDueDays);

                        baseContentWithPanelViewHolder.txtDueDate.setBackgroundResource(R.drawable.background_content_due_date_red);
                    } else {
                        // Up to the due date, the days left are the whole-day difference plus one.
                        // 10 hours left gives 0 + 1 = 1, the singular text and an orange
                        // background; 3 days and 2 hours left gives 4 and a green background.
                        dayCount = (int) ((dueDate.getTime() - dateUser.getTime()) / (1000 * 60 * 60 * 24));
                        dayCount += 1;
                        if (dayCount == 1) {
                            dayStr = StringUtil.getStringForLanguage(activity, lang, R.string.ContentDueDateDay);
                            baseContentWithPanelViewHolder.txtDueDate.setBackgroundResource(R.drawable.background_content_due_date_orange);
                        } else {
                            dayStr = StringUtil.getStringForLanguage(activity, lang, R.string.ContentDueDateDays);
                            baseContentWithPanelViewHolder.txtDueDate.setBackgroundResource(R.drawable.background_content_due_date_green);
                        }
                    }

                    // The localized strings carry a {dayCount} placeholder that is replaced with
                    // the computed number.
                    dayStr = dayStr.replace("{dayCount}", String.valueOf(dayCount));

                    baseContentWithPanelViewHolder.txtDueDate.setText(dayStr);
                    baseContentWithPanelViewHolder.txtDueDate.setVisibility(View.VISIBLE);

                } catch (ParseException e) {
                    // An unparsable due date is only logged, and the due-date label is not updated
                    // for this bind.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends a fetched page. allItems gets every new item; items gets them all when the search
     * field is absent or empty, otherwise only those whose name, description or tags contain the
     * lowercased field text. Returns the old size of items, which is where the appended rows
     * start, and sends no notify. Example: 20 shown rows and 5 new items of which 2 match give a
     * return of 20 and 22 shown rows.
     */
    public int addNextPageItems(ArrayList<ContentModel> contentModels) {
        allItems.addAll(contentModels);

        ArrayList<ContentModel> tempItems = new ArrayList<>();

        if (editSearch == null || editSearch.getText().toString().length() == 0) {
            tempItems.addAll(contentModels);
        } else {
            // Both the field text and each item's fields are lowercased with the default locale so
            // matching ignores case; name, description and tags must be non-null.
            final String text = editSearch.getText().toString().toLowerCase(Locale.getDefault()).toLowerCase(Locale.getDefault());

            for (ContentModel item : contentModels) {
                String name = item.getName().toLowerCase(Locale.getDefault());
                String description = item.getDescription().toLowerCase(Locale.getDefault());
                String tags = item.getContent_tags().toLowerCase(Locale.getDefault());

                if (name.contains(text) || description.contains(text) || tags.contains(text))
                    tempItems.add(item);
            }
        }

        int positionStart = items.size();
        items.addAll(tempItems);
        return positionStart;
    }

    /**
     * Linear search of the displayed rows by item id, returning the first match, or -1 when the
     * list is empty or nothing matches. Because it searches items, a narrowed list can give -1 for
     * an item that exists in allItems.
     */
    public int getPositionByContentItemId(int contentId) {
        if (items == null || items.size() == 0)
            return -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItem_id() == contentId)
                return i;
        }

        return -1;
    }

    /**
     * Returns the live displayed list itself; changes made through it bypass RecyclerView
     * notifications.
     */
    public ArrayList<ContentModel> getItems() {
        return items;
    }

    public void setItemsEnabled(boolean itemsEnabled) {
        this.isItemsEnabled = itemsEnabled;
    }

    /**
     * Replaces the first displayed row with the same journey item id and stops there; no match
     * leaves the list unchanged. allItems is not touched and nothing is redrawn, so the caller
     * must notify.
     */
    public void updateContent(ContentModel item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getJourney_item_id() == item.getJourney_item_id()) {
                items.set(i, item);
                break;
            }
        }
    }

    /**
     * Order matters: chapters come first, the 85 threshold then splits completed from open items,
     * and only new-design open items consult their panel. An item with design params, progress 30,
     * no progress flag and a link panel gets TYPE_CONTENT_WITH_LINK; with no flag, link or text
     * and a subtype this build knows, it gets TYPE_ERROR.
     */
    @Override
    public int getItemViewType(int position) {
        ContentModel item = getItem(position);

        if (item.getSub_type_id() == Subtype.CHAPTER.fromId())
            return TYPE_CHAPTER;
        else if (item.getProgress() >= 85) {
            if (isOldDesign(item))
                return TYPE_CONTENT_OLD_DESIGN_COMPLETED;
            else
                return TYPE_CONTENT_COMPLETED;
        } else {
            if (isOldDesign(item))
                return TYPE_CONTENT_OLD_DESIGN;
            else {
                // getPanel() is used without a null check, so new-design items must carry a panel.
                if (item.getDesign_params().getPanel().getIs_progress_visible() == 1)
                    return TYPE_CONTENT_WITH_PROGRESS;
                else if (item.getDesign_params().getPanel().getPanel_link() != null)
                    return TYPE_CONTENT_WITH_LINK;
                else if (item.getDesign_params().getPanel().getPanel_text() != null)
                    return TYPE_CONTENT_WITH_ADDITIONAL_TEXT;
                else if (!item.isSubtypeExistInApk())
                    return TYPE_NEW_VERSION;
                else
                    return TYPE_ERROR;
            }
        }
    }

    /**
     * Only the design params are tested: null means the old card design.
     */
    private boolean isOldDesign(ContentModel item) {
        return item.getDesign_params() == null;
    }

    /**
     * Uses the content's item id; RecyclerView reads it only when stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getItem_id();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ContentModel getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the displayed row at that position and redraws it; allItems keeps the old object.
     */
    public void updateItem(int adapterPosition, ContentModel contentItem) {
        items.set(adapterPosition, contentItem);
        notifyItemChanged(adapterPosition);
    }

    public ArrayList<ContentModel> getAllItems() {
        return allItems;
    }

    /**
     * Takes the caller's list as allItems and a fresh copy as the displayed list, dropping any
     * search result; nothing is redrawn until the caller notifies.
     */
    public void setAllItems(ArrayList<ContentModel> items) {
        this.allItems = items;
        this.items = new ArrayList<>(items);
    }

    /**
     * Appends to both lists without the search filter and without notifying, unlike
     * addNextPageItems, which filters.
     */
    public void addItems(ArrayList<ContentModel> contentItems) {
        this.allItems.addAll(contentItems);
        this.items.addAll(contentItems);
    }

    /**
     * Views shared by content cards, looked up by id. findViewById returns null for an id missing
     * from a layout, so a field here is usable only where its layout has that id.
     */
    public class BaseViewHolderModel extends RecyclerView.ViewHolder {
        public CardView pnlCard;
        public View pnlContainer;
        public RoundedImageView imgThumbnail;
        public TextView txtTitle;

        BaseViewHolderModel(@NonNull View itemView) {
            super(itemView);
            this.pnlCard = itemView.findViewById(R.id.cardLayout);
            this.pnlContainer = itemView.findViewById(R.id.pnlContainer);
            this.imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);

        }
    }

    /**
     * Holder for items whose subtype this build can't show; it adds the store button.
     */
    public class ViewHolderNewVersion extends BaseViewHolderModel {
        Button btnGoPlayStore;

        ViewHolderNewVersion(@NonNull View itemView) {
            super(itemView);
            this.btnGoPlayStore = itemView.findViewById(R.id.btnGoPlayStore);
        }
    }

    /**
     * Chapter header holder; it doesn't extend BaseViewHolderModel, so chapters get no row click
     * listener.
     */
    public class ChapterViewHolderModel extends RecyclerView.ViewHolder {
        public TextView txtChapterName;
        public TextView txtChapterDescription;
        public View viewLineHorizontal;
        public ImageView imageChapter;

        ChapterViewHolderModel(@NonNull View itemView) {
            super(itemView);
            this.txtChapterName = itemView.findViewById(R.id.txtChapterName);
            this.txtChapterDescription = itemView.findViewById(R.id.txtChapterDescription);
            this.viewLineHorizontal = itemView.findViewById(R.id.viewLineHorizontal);
            this.imageChapter = itemView.findViewById(R.id.imageChapter);

        }
    }

    @SuppressWarnings("unused")
    public class ViewHolderError extends RecyclerView.ViewHolder {

        ViewHolderError(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Old-design card; the constructor makes the completion label and dot visible, and binding
     * hides them where the row requires.
     */
    public class ViewHolderContentOldDesignModel extends BaseViewHolderModel {
        public TextView txtAdditionalInfo;
        public View viewLineVertical;
        public TextView txtContentType;
        public TextView txtIsCompleted;
        public View viewCircleIsCompleted;
        public Button btnMarkAsRead;


        ViewHolderContentOldDesignModel(@NonNull View itemView) {
            super(itemView);
            this.txtContentType = itemView.findViewById(R.id.txtContentType);
            this.txtIsCompleted = itemView.findViewById(R.id.txtIsCompleted);
            this.viewCircleIsCompleted = itemView.findViewById(R.id.viewCircleIsCompleted);
            this.btnMarkAsRead = itemView.findViewById(R.id.btnMarkAsRead);
            this.txtAdditionalInfo = itemView.findViewById(R.id.txtAdditionalInfo);
            this.viewLineVertical = itemView.findViewById(R.id.viewLineVertical);
            this.txtIsCompleted.setVisibility(View.VISIBLE);
            this.viewCircleIsCompleted.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used by both completed layouts; binding sets txtDesc, the thumbnail and, on old-design rows,
     * the vertical connector.
     */
    public class ViewHolderContentCompletedModel extends BaseViewHolderModel {
        public TextView txtDesc;
        public View pnlCompletedTick;
        public ImageView imgArrowCompleted;
        public View viewLineVertical;

        ViewHolderContentCompletedModel(@NonNull View itemView) {
            super(itemView);

            this.txtDesc = itemView.findViewById(R.id.txtDesc);
            this.imgArrowCompleted = itemView.findViewById(R.id.imgArrowCompleted);
            this.pnlCompletedTick = itemView.findViewById(R.id.pnlCompletedTick);
            this.viewLineVertical = itemView.findViewById(R.id.viewLineVertical);
        }
    }

    /**
     * Base for panel cards; every subclass has its due-date label filled after its own binding
     * step.
     */
    public class BaseContentWithPanelViewHolder extends BaseViewHolderModel {
        public TextView txtDueDate;
        public TextView txtStep;
        public TextView txtDesc;
        public ImageView imgArrowCompleted;

        BaseContentWithPanelViewHolder(@NonNull View itemView) {
            super(itemView);

            this.txtDueDate = itemView.findViewById(R.id.txtDueDate);
            this.txtStep = itemView.findViewById(R.id.txtStep);
            this.txtDesc = itemView.findViewById(R.id.txtDesc);
            this.imgArrowCompleted = itemView.findViewById(R.id.imgArrowCompleted);
        }
    }

    public class ViewHolderContentWithProgressModel extends BaseContentWithPanelViewHolder {
        ProgressBar progressBar;

        ViewHolderContentWithProgressModel(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public class ViewHolderContentWithLinkModel extends BaseContentWithPanelViewHolder {
        TextView txtLink;
        TextView btnShare;

        ViewHolderContentWithLinkModel(@NonNull View itemView) {
            super(itemView);
            txtLink = itemView.findViewById(R.id.txtLink);
            btnShare = itemView.findViewById(R.id.btnShare);
        }
    }

    public class ViewHolderContentWithTextModel extends BaseContentWithPanelViewHolder {
        TextView txtPanelTitle;
        TextView txtPanelDesc;
        ImageView imgPanel;

        ViewHolderContentWithTextModel(@NonNull View itemView) {
            super(itemView);

            this.txtPanelTitle = itemView.findViewById(R.id.txtPanelTitle);
            this.txtPanelDesc = itemView.findViewById(R.id.txtPanelDesc);
            this.imgPanel = itemView.findViewById(R.id.imgPanel);
        }
    }

    /**
     * Keeps the eight tick slots in three parallel arrays, so index i addresses the panel, image
     * and text of the same tick.
     */
    public class ViewHolderContentWithTicks extends BaseContentWithPanelViewHolder {
        View pnlTicksParent;
        /**
         * Each array has length 8 and is filled by id in the constructor, matching the eight
         * iterations of the binding loop.
         */
        View[] pnlTicks = new View[8];
        View[] imgTicks = new View[8];
        View[] txtTicks = new View[8];

        ViewHolderContentWithTicks(@NonNull View itemView) {
            super(itemView);

            pnlTicksParent = itemView.findViewById(R.id.pnlTicksParent);

            pnlTicks[0] = itemView.findViewById(R.id.pnlTickOne);
            pnlTicks[1] = itemView.findViewById(R.id.pnlTickTwo);
            pnlTicks[2] = itemView.findViewById(R.id.pnlTickThree);
            pnlTicks[3] = itemView.findViewById(R.id.pnlTickFour);
            pnlTicks[4] = itemView.findViewById(R.id.pnlTickFive);
            pnlTicks[5] = itemView.findViewById(R.id.pnlTickSix);
            pnlTicks[6] = itemView.findViewById(R.id.pnlTickSeven);
            pnlTicks[7] = itemView.findViewById(R.id.pnlTickEight);

            imgTicks[0] = itemView.findViewById(R.id.imgTickOne);
            imgTicks[1] = itemView.findViewById(R.id.imgTickTwo);
            imgTicks[2] = itemView.findViewById(R.id.imgTickThree);
            imgTicks[3] = itemView.findViewById(R.id.imgTickFour);
            imgTicks[4] = itemView.findViewById(R.id.imgTickFive);
            imgTicks[5] = itemView.findViewById(R.id.imgTickSix);
            imgTicks[6] = itemView.findViewById(R.id.imgTickSeven);
            imgTicks[7] = itemView.findViewById(R.id.imgTickEight);

            txtTicks[0] = itemView.findViewById(R.id.txtTickOne);
            txtTicks[1] = itemView.findViewById(R.id.txtTickTwo);
            txtTicks[2] = itemView.findViewById(R.id.txtTickThree);
            txtTicks[3] = itemView.findViewById(R.id.txtTickFour);
            txtTicks[4] = itemView.findViewById(R.id.txtTickFive);
            txtTicks[5] = itemView.findViewById(R.id.txtTickSix);
            txtTicks[6] = itemView.findViewById(R.id.txtTickSeven);
            txtTicks[7] = itemView.findViewById(R.id.txtTickEight);
        }
    }

}
