package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.strutcreative.capp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This fragment is responsible for showing all contents contained in a page.
 * The content shown includes the app title, current Unit name, page header, footer
 * buttons and the main fact content blocks.
 */
public class ContentFragment extends Fragment {

    String unitNumber;
    String pageNumber;
    ContentListener listener;
    private ImageView bookmarkButton;
    GestureDetector gestureDetector;
    private View.OnTouchListener touchListener;
    boolean bookmarked;

    /**
     * Both values are stored under the same keys that onCreate, onCreateView and
     * onSaveInstanceState use, so renaming a key here means renaming it in all four places.
     */
    public static ContentFragment newInstance(String title, String page) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("UNIT_NUMBER", title);
        args.putString("PAGE_NUMBER", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saves under the argument keys so that onCreateView can read the state back with the same
     * names as the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("UNIT_NUMBER", unitNumber);
        outState.putString("PAGE_NUMBER", pageNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            unitNumber = getArguments().getString("UNIT_NUMBER");
            pageNumber = getArguments().getString("PAGE_NUMBER");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        // Arguments are read first; saved state, when present, overrides them below.
        if (getArguments() != null){
            unitNumber = getArguments().getString("UNIT_NUMBER");
            pageNumber = getArguments().getString("PAGE_NUMBER");
        }

        if (savedInstanceState != null) {
            // Restore the states saved in onSaveInstanceState()
            unitNumber = savedInstanceState.getString("UNIT_NUMBER");
            pageNumber = savedInstanceState.getString("PAGE_NUMBER");
        }

        // When the app is set to Portrait-Only view and the default view is being displayed
        // then, show Units list
        if (unitNumber.equalsIgnoreCase("DEFAULT_UNIT_NUMBER") && getResources().getBoolean(R.bool.portrait_only)){
            // Reached only when unitNumber equals the literal marker DEFAULT_UNIT_NUMBER, ignoring
            // case, and portrait_only is true; a null unitNumber would throw in the comparison
            // before any branch runs.
            rootView = inflater.inflate(R.layout.fragment_content_default, null);
            populateUnits(rootView, inflater);
            // Remove the divider if set to not show two-pane divider
            View divider = rootView.findViewById(R.id.twoPaneDivider);
            if (divider != null && !getResources().getBoolean(R.bool.show_two_pane_divider)){
                divider.setVisibility(View.GONE);
            }

        } else if (unitNumber.equalsIgnoreCase("DEFAULT_UNIT_NUMBER")) {
            // Get rootview
            rootView = inflater.inflate(R.layout.fragment_content_default, null);
            // Remove the divider if set to not show two-pane divider
            View divider = rootView.findViewById(R.id.twoPaneDivider);
            if (divider != null && !getResources().getBoolean(R.bool.show_two_pane_divider)){
                divider.setVisibility(View.GONE);
            }

        } else if (pageNumber.equalsIgnoreCase("DEFAULT_PAGE_INDEX")) {
            // Get rootview
            rootView = inflater.inflate(R.layout.unit_title, null);
            setupUnitTitle(rootView, inflater);
            // Remove the divider if set to not show two-pane divider
            View divider = rootView.findViewById(R.id.twoPaneDivider);
            if (divider != null && !getResources().getBoolean(R.bool.show_two_pane_divider)){
                divider.setVisibility(View.GONE);
            }

        } else {
            // Get rootview
            rootView = inflater.inflate(R.layout.page_layout, null);
            setupPage(rootView, inflater);
            // Remove the divider if set to not show two-pane divider
            View divider = rootView.findViewById(R.id.twoPaneDivider);
            if (divider != null && !getResources().getBoolean(R.bool.show_two_pane_divider)){
                divider.setVisibility(View.GONE);
            }
        }

        // Every branch inflates a layout, so rootView is never null here.
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast happens at attach time so a host activity without ContentListener fails at once
        // rather than on its first callback.
        try {
            listener = (ContentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * bookmarkButton is assigned only in setupPage, so on the default and unit title screens this
     * does nothing; bookmarked always mirrors the icon shown.
     */
    public void resetBookmarkIcon() {
        if (bookmarkButton != null){
            bookmarkButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_page_header_bookmark_button_off));
            bookmarked = false;
        }
    }

    /**
     * Displays the Unit List available for viewing.
     */
    private void populateUnits(View rootView, LayoutInflater inflater) {
        /* Get the reference to the layout that will contain the entire unit list layout */
        ViewGroup unit_list_container = (ViewGroup) rootView.findViewById(R.id.unit_list_container);
        /* Get a reference to Unit list */
        List units = ContentDatabase.getInstance(getActivity()).getAllUnits();
        /* Get a reference to AppData */
        AppData data = ContentHelper.loadAppData(getActivity());

        // Get reference to the Last Update TextView
        TextView tv = (TextView) rootView.findViewById(R.id.textViewLastUpdate);
        // Stays the current time if the stored date cannot be parsed, so the label still shows a
        // date.
        Date currentDate = new Date();
        // Get the original date format
        SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
        // Parse the String
        try {
            // getLastUpdate() is expected in yyyy-MM-dd form and is shown below as dd MMM yyyy.
            currentDate = fromFormat.parse(data.getLastUpdate());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // Get an instance of the new date format
        SimpleDateFormat toFormat = new SimpleDateFormat("dd MMM yyyy", Locale.CANADA);
        // Set the formatted date to the TextView
        tv.setText(getString(R.string.last_updated) + toFormat.format(currentDate));

        /* Print all the Units as a Linearlayout */
        for (int i = 0; i < units.size(); i++) {
            /* Inflate the Unit item layout */
            View unit_item = inflater.inflate(R.layout.unit_item, null);

            /* Set OnClickListener for each item */
            RelativeLayout unit_item_layout = (RelativeLayout) unit_item.findViewById(R.id.buttonUnitItem);
            // The listener gets the whole list and this index, so the list order must match the
            // order of the items added to the container.
            unit_item_layout.setOnClickListener(new ItemClickListener(ContentFragment.this, units, i));

            // Differentiate Unit item background colours
            if (i == 0) {
                // Index 0 is gray; after that the colour cycles by i % 4 as red, blue, green,
                // purple, e.g. index 5 gives 1 (red) and index 8 gives 0 (purple).
                unit_item_layout.setBackgroundResource(R.drawable.selector_unit_button_gray);

            } else if ((i % 4) == 0) {
                // Purple
                unit_item_layout.setBackgroundResource(R.drawable.selector_unit_button_purple);

            } else if ((i % 4) == 1) {
                // Red
                unit_item_layout.setBackgroundResource(R.drawable.selector_unit_button_red);

            } else if ((i % 4) == 2) {
                // Blue
                unit_item_layout.setBackgroundResource(R.drawable.selector_unit_button_blue);

            } else if ((i % 4) == 3) {
                // Green
                unit_item_layout.setBackgroundResource(R.drawable.selector_unit_button_green);
            }

            // Set unit description
            TextView tvUnitDescription = (TextView) unit_item.findViewById(R.id.textViewUnitDescription);
            tvUnitDescription.setText(((UnitData) units.get(i)).getDescription());

            // Set unit title
            TextView tvUnitTitle = (TextView) unit_item.findViewById(R.id.textViewUnitTitle);
            // The first entry shows its bare title; the others are prefixed with the unit string
            // and unit number, e.g. a unit string, then the number, a colon and the title.
            if (i == 0){
                tvUnitTitle.setText(((UnitData) units.get(i)).getTitle().toUpperCase());

            } else {
                tvUnitTitle.setText((getString(R.string.unit) + ((UnitData) units.get(i)).getUnitNumber() + ": " + ((UnitData) units.get(i)).getTitle()).toUpperCase());
            }

            // Finally add the item on the layout
            unit_list_container.addView(unit_item);
        }
    }

    /**
     * Does nothing when no page matches pageNumber or when the bookmark button was never set up.
     */
    public void updateBookmarkIcon() {
        ContentBlock page = ContentDatabase.getInstance(getActivity()).getPage(pageNumber);
        if (page != null) {
            if (bookmarkButton != null) {
                // Update icon
                if (ContentDatabase.getInstance(getActivity()).isBookmarked(page.getPageIndex())){
                    bookmarkButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_page_header_bookmark_button_on));
                    bookmarked = true;
                } else {
                    bookmarkButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_page_header_bookmark_button_off));
                    bookmarked = false;
                }
            }
        }
    }

    private void setupPage(View rootView, LayoutInflater inflater) {
        /**
         * Set On-"CLICK" LISTENER for footer buttons
         * */
        // Set on "CLICK" listener for Share button on the footer
        ImageView footerShareButton = (ImageView) rootView.findViewById(R.id.buttonPageFooterShare);
        footerShareButton.setOnClickListener(new DialogClickListener(this));
        // Set on "CLICK" listener for Get Updates button on the footer
        ImageView footerGetUpdatesButton = (ImageView) rootView.findViewById(R.id.buttonPageFooterGetUpdates);
        footerGetUpdatesButton.setOnClickListener(new GetUpdatesClickListener(this));
        // Set on "CLICK" listener for Ask button on the footer
        ImageView footerAskButton = (ImageView) rootView.findViewById(R.id.buttonPageFooterAskCapp);
        footerAskButton.setOnClickListener(new EmailFeedbackClickListener(this));

        /* Get the reference to the layout that will contain the entire page layout */
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.page_container);
        /* Get a reference to AppData */
        AppData data = ContentHelper.loadAppData(getActivity());
        /* Get a reference to Unit */
        UnitData unit = ContentDatabase.getInstance(getActivity()).getUnit(unitNumber);

        /* Set the title (set the app and unit titles) */
        TextView textViewTitle = (TextView) rootView.findViewById(R.id.textViewHeader);
        textViewTitle.setText(data.title.toUpperCase() + "   |   " + unit.getTitle().toUpperCase());

        /* Set up the next page/ next unit button */
        TextView buttonNextPage = (TextView) rootView.findViewById(R.id.buttonNextPage);
        TextView textViewNextPage = (TextView) rootView.findViewById(R.id.textViewNextPage);
        // The next page counts as part of this unit when its unit number equals unitNumber,
        // ignoring case.
        ContentBlock nextPage = ContentDatabase.getInstance(getActivity()).getNextPage(pageNumber);

        // Check that there is a next page
        if (nextPage != null){
            // If the next page is part of the same Unit, display the next page
            if (nextPage.getUnitNumber().equalsIgnoreCase(unitNumber)){
                buttonNextPage.setText(nextPage.getTitle().toUpperCase());
            } else {
                // If the next page is not part of the same Unit, then get the title of the next Unit
                textViewNextPage.setText(getResources().getString(R.string.next_unit));
                // getNextUnit must return a unit whenever the next page belongs to another unit,
                // or this line throws.
                buttonNextPage.setText(ContentDatabase.getInstance(getActivity()).getNextUnit(unitNumber).getTitle().toUpperCase());
            }
        } else {
            // Display HOME text
            buttonNextPage.setText(getResources().getString(R.string.home).toUpperCase());
        }
        // The same touchListener is attached to the root, the scroll view and every inflated
        // block, so a gesture that starts over any of them reaches it.
        gestureDetector = new GestureDetector(getActivity(), new SwipeGestureListener(this));
        touchListener = new FragmentTouchListener(this);
        rootView.setOnTouchListener(touchListener);
        // Set up OnClickListener for the next page button
        buttonNextPage.setOnClickListener(new ActionClickListener(this));

        ScrollView scrollViewPage = (ScrollView) rootView.findViewById(R.id.scrollViewPage);
        scrollViewPage.setOnTouchListener(touchListener);

        /* Set the Page title */
        ContentBlock currentPage = ContentDatabase.getInstance(getActivity()).getPage(pageNumber);
        TextView textViewPageTitle = (TextView) rootView.findViewById(R.id.textViewPageTitle);
        // A page must exist for pageNumber; its page index is the key used for the bookmark lookup
        // and toggle.
        textViewPageTitle.setText(currentPage.getTitle().toUpperCase());

        // Get checkbox reference
        bookmarkButton = (ImageView) rootView.findViewById(R.id.checkBoxBookmark);

        // Check whether current page has been bookmarked or not
        if (ContentDatabase.getInstance(getActivity()).isBookmarked(currentPage.getPageIndex())){
            bookmarkButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_page_header_bookmark_button_on));
            bookmarked = true;
        } else {
            bookmarkButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_page_header_bookmark_button_off));
            bookmarked = false;
        }
        // The button keeps the page it was created for, so a toggle always applies to the page
        // shown.
        bookmarkButton.setOnClickListener(new BookmarkToggleClickListener(ContentFragment.this, currentPage));

        List page = ContentDatabase.getInstance(getActivity()).getContentBlocksForPage(pageNumber);
        BlockTypes type;
        for (int i = 0; i < page.size(); i++) {
            // fromText returns null for a null or unrecognised block type, and such blocks are
            // skipped.
            type = BlockTypes.fromText(((FactItem) page.get(i)).getBlockType());
            // Skip blocks of unknown type
            if (type == null) {
                continue;
            }

            switch (type) {

                case FACT_BOXOUT:
                    /* Inflate the fact boxout layout */
                    View fact_boxout_item = inflater.inflate(R.layout.fact_box_out, null);
                    fact_boxout_item.setOnTouchListener(touchListener);

                    /* Set the title of the fact */
                    TextView textViewTitle_ = (TextView) fact_boxout_item.findViewById(R.id.textViewBoxOutTitle);
                    TextView textViewText = (TextView) fact_boxout_item.findViewById(R.id.textViewBoxOutText);
                    ImageView imageViewTop = (ImageView) fact_boxout_item.findViewById(R.id.imageViewTop);
                    ImageView imageViewBtm = (ImageView) fact_boxout_item.findViewById(R.id.imageViewBottom);
                    /* Set the fact's headline and text */
                    textViewTitle_.setText(trimText(Html.fromHtml(((FactItem) page.get(i)).getHeadline())).toString().toUpperCase());
                    // Each sup is wrapped in small so superscripts also render at a smaller size,
                    // not only raised.
                    textViewText.setText(trimText(Html.fromHtml(((FactItem) page.get(i)).getText().replace("<sup>", "<sup><small>").replace("</sup>", "</small></sup>"))));

                    // Any colour other than RED, PURPLE or GREEN keeps the colours from the
                    // layout.
                    if (((FactItem) page.get(i)).getColour().toUpperCase().equalsIgnoreCase("RED")) {
                        imageViewBtm.setImageDrawable(getResources().getDrawable(R.drawable.page_box_red_btm));
                        imageViewTop.setImageDrawable(getResources().getDrawable(R.drawable.page_box_red_top));
                        textViewText.setBackgroundColor(getResources().getColor(R.color.red));
                        textViewTitle_.setBackgroundColor(getResources().getColor(R.color.red));

                    } else if (((FactItem) page.get(i)).getColour().toUpperCase().equalsIgnoreCase("PURPLE")) {
                        imageViewBtm.setImageDrawable(getResources().getDrawable(R.drawable.page_box_purple_btm));
                        imageViewTop.setImageDrawable(getResources().getDrawable(R.drawable.page_box_purple_top));
                        textViewText.setBackgroundColor(getResources().getColor(R.color.purple));
                        textViewTitle_.setBackgroundColor(getResources().getColor(R.color.purple));

                    } else if (((FactItem) page.get(i)).getColour().toUpperCase().equalsIgnoreCase("GREEN")) {
                        imageViewBtm.setImageDrawable(getResources().getDrawable(R.drawable.page_box_green_btm));
                        imageViewTop.setImageDrawable(getResources().getDrawable(R.drawable.page_box_green_top));
                        textViewText.setBackgroundColor(getResources().getColor(R.color.green));
                        textViewTitle_.setBackgroundColor(getResources().getColor(R.color.green));
                    }

                    ImageView facts_boxout_share_button = (ImageView) fact_boxout_item.findViewById(R.id.buttonFactBoxShare);
                    // Check if share is allowed or not
                    if (((FactItem) page.get(i)).getShareStatus().equalsIgnoreCase("active")) {
                        // Sharing is offered only when the share status is "active", ignoring case;
                        // otherwise the button stays INVISIBLE, keeping its space, and the text
                        // gets side and bottom padding.
                        facts_boxout_share_button.setVisibility(View.VISIBLE);
                        // Set listener for share
                        facts_boxout_share_button.setOnClickListener(new FactDialogClickListener(ContentFragment.this, page, i));

                    } else {
                        // Set padding on the fact text
                        int padding = getResources().getDimensionPixelSize(R.dimen.content_layout_padding);
                        textViewText.setPadding(padding, 0, padding, padding);
                        facts_boxout_share_button.setVisibility(View.INVISIBLE);
                    }
                    /* Add the fact on page layout */
                    layout.addView(fact_boxout_item);
                    break;

                case HEADING:
                    /* Inflate the fact item layout */
                    View fact_heading_item = inflater.inflate(R.layout.heading, null);
                    fact_heading_item.setOnTouchListener(touchListener);

                    // Set the title of the fact item
                    TextView textViewTitleHeading = (TextView) fact_heading_item.findViewById(R.id.textViewHeading);
                    // The colour here must be a string Color.parseColor accepts, such as
                    // "#RRGGBB" or a named colour; anything else throws IllegalArgumentException.
                    textViewTitleHeading.setTextColor(Color.parseColor(((FactItem) page.get(i)).getColour()));

                    textViewTitleHeading.setText(trimText(Html.fromHtml(((FactItem) page.get(i)).getText())).toString().toUpperCase());

                    ImageView exp_fact_share_button = (ImageView) fact_heading_item.findViewById(R.id.buttonPageShare);
                    // Check if share is allowed or not
                    if (((FactItem) page.get(i)).getShareStatus().equalsIgnoreCase("active")) {
                        exp_fact_share_button.setVisibility(View.VISIBLE);
                        // Set listener for share
                        exp_fact_share_button.setOnClickListener(new ItemDialogClickListener(ContentFragment.this, page, i));

                    } else {
                        // GONE removes the button's space, so the heading gets top and side
                        // padding instead.
                        exp_fact_share_button.setVisibility(View.GONE);
                        // Set padding on heading text
                        int padding = getResources().getDimensionPixelSize(R.dimen.content_layout_padding);
                        textViewTitleHeading.setPadding(padding, padding, padding, 0);
                    }

                    /* Add the expanded facts layout to the main layout */
                    layout.addView(fact_heading_item);

                    break;

                case LINK_LIST:
                    /* Inflate the link list layout */
                    View link = inflater.inflate(R.layout.linked_list, null);
                    link.setOnTouchListener(touchListener);

                    TextView textViewLinkTitle = (TextView) link.findViewById(R.id.textViewLinkTitle);
                    // A null or empty link title hides the title view.
                    if (((FactItem) page.get(i)).getLinkTitle() != null && !((FactItem) page.get(i)).getLinkTitle().isEmpty()) {
                        textViewLinkTitle.setText(Html.fromHtml(ContentHelper.stripParagraphTags(((FactItem) page.get(i)).getLinkTitle())));
                    } else {
                        textViewLinkTitle.setVisibility(View.GONE);
                    }

                    /* Set the text */
                    TextView textViewLinkText = (TextView) link.findViewById(R.id.textViewLinkText);
                    textViewLinkText.setText(trimText(Html.fromHtml(((FactItem) page.get(i)).getLinkText().replace("<sup>", "<sup><small>").replace("</sup>", "</small></sup>"))));

                    /* Add the link list on the layout */
                    layout.addView(link);
                    break;

                case DIVIDER:
                    // Inflate the divider layout
                    View divider = inflater.inflate(R.layout.divider, null);
                    divider.setOnTouchListener(touchListener);
                    // Add the divider on page layout
                    layout.addView(divider);
                    break;

                case INDUSTRY_BOXOUT:
                    /* Inflate the industry boxout layout */
                    View industry_boxout_item = inflater.inflate(R.layout.industry_box_out, null);
                    industry_boxout_item.setOnTouchListener(touchListener);

                    /* Set the image */
                    ImageView image = (ImageView) industry_boxout_item.findViewById(R.id.imageView);
                    // The image file name is in the app files directory; decodeFile returns null
                    // when it is missing or unreadable, leaving the image empty.
                    image.setImageBitmap(BitmapFactory.decodeFile(getActivity().getFilesDir() + "/" + ((FactItem) page.get(i)).getImageFileName()));

                    /* Set the caption text */
                    TextView textViewCaption = (TextView) industry_boxout_item.findViewById(R.id.textViewCaption);
                    CharSequence caption = trimText(Html.fromHtml(((FactItem) page.get(i)).getCaption()));
                    textViewCaption.setText(caption);
                    // The caption is hidden when it is empty after trimming, e.g. when it holds
                    // only whitespace or empty tags.
                    if (caption.length() < 1) {
                        textViewCaption.setVisibility(View.GONE);
                    }

                    /* Set the body text */
                    TextView textViewBody = (TextView) industry_boxout_item.findViewById(R.id.textView);
                    CharSequence body = trimText(Html.fromHtml(((FactItem) page.get(i)).getText().replace("<sup>", "<sup><small>").replace("</sup>", "</small></sup>")));
                    textViewBody.setText(body);

                    /* Set on "CLICK" listener for Read More Button */
                    ImageView read_more_button = (ImageView) industry_boxout_item.findViewById(R.id.buttonReadMore);
                    // Only show the Read More button when there is body text
                    if (body.length() > 0) {
                        // The url is read once here, so each Read More button opens the source of
                        // its own block.
                        final String url = ((FactItem) page.get(i)).getLink();
                        read_more_button.setOnClickListener(new UrlClickListener(ContentFragment.this, url));
                    } else {
                        read_more_button.setVisibility(View.GONE);
                    }

                    /* Add the industry boxout on page layout */
                    layout.addView(industry_boxout_item);
                    break;

                case FULL_IMAGE:
                    /* Inflate the full image layout */
                    View full_image_item = inflater.inflate(R.layout.full_image, null);
                    full_image_item.setOnTouchListener(touchListener);

                    /* Set the image */
                    Bitmap bitmap = BitmapFactory.decodeFile(getActivity().getFilesDir() + "/" + ((FactItem) page.get(i)).getImageFileName());
                    ImageView full_size_image = (ImageView) full_image_item.findViewById(R.id.imageViewFullImage);
                    full_size_image.setImageBitmap(bitmap);

                    /* Find the text fields */
                    TextView textViewCaption_ = (TextView) full_image_item.findViewById(R.id.textViewCaption);
                    TextView textViewSource = (TextView) full_image_item.findViewById(R.id.textViewSource);
                    LinearLayout captionBackground = (LinearLayout) full_image_item.findViewById(R.id.fullImageCaptionBackground);

                    // Set caption
                    if (((FactItem) page.get(i)).getCaption().length() != 0) {
                        // A caption takes precedence over a source line; only one of them is
                        // shown, and the background is hidden when both are empty.
                        textViewCaption_.setText(Html.fromHtml(((FactItem) page.get(i)).getCaption()
                                .replace("</p>", "").replace("<p>", "")));
                        textViewSource.setVisibility(View.GONE);
                    } else if(((FactItem) page.get(i)).getSourceText().length() != 0) {
                        textViewSource.setText(Html.fromHtml(((FactItem) page.get(i)).getSourceText()));
                        textViewCaption_.setVisibility(View.GONE);
                    } else {
                        captionBackground.setVisibility(View.GONE);
                    }

                    /* Add a layout listener which will check the size of the screen
                     * and make adjustments on the image view so that the picture fits
                     * well on the screen.
                     */
                    LinearLayout full_image_layout = (LinearLayout) full_image_item.findViewById(R.id.full_image_layout);
                    // The bitmap passed here may be null if the file could not be decoded.
                    full_image_layout.getViewTreeObserver().addOnGlobalLayoutListener(new FullImageLayoutListener(ContentFragment.this, full_image_layout, bitmap));

                    /* Add the full image on page layout */
                    layout.addView(full_image_item);
                    break;

                case HALF_WIDTH_IMAGE:
                    /* Inflate the half width image layout w/ image to the right or left */
                    View half_width_image_item;
                    // Only "RIGHT", ignoring case, puts the image on the right; any other value,
                    // including an empty one, puts it on the left.
                    if (((FactItem) page.get(i)).getImageAlignment().equalsIgnoreCase("RIGHT")) {
                        half_width_image_item = inflater.inflate(R.layout.half_width_image_right, null);
                    } else {
                        half_width_image_item = inflater.inflate(R.layout.half_width_image_left, null);
                    }
                    half_width_image_item.setOnTouchListener(touchListener);

                    /* Set the text */
                    TextView textViewHalfWidthImage = (TextView) half_width_image_item.findViewById(R.id.textViewHalfWidthImage);
                    textViewHalfWidthImage.setText(trimText(Html.fromHtml(((FactItem) page.get(i)).getText().replace("<sup>", "<sup><small>").replace("</sup>", "</small></sup>"))));

                    /* Set the image */
                    ImageView imageViewHalfWidthImage = (ImageView) half_width_image_item.findViewById(R.id.imageViewHalfWidthImage);
                    imageViewHalfWidthImage.setImageBitmap(BitmapFactory.decodeFile(getActivity().getFilesDir() + "/" + ((FactItem) page.get(i)).getImageFileName()));

                    /* Add the image on the layout */
                    layout.addView(half_width_image_item);
                    break;

                case BODY_COPY:
                    /* Inflate the body copy layout */
                    View body_copy = inflater.inflate(R.layout.body_copy, null);
                    body_copy.setOnTouchListener(touchListener);

                    /* Set the body text */
                    TextView textViewBodyCopy = (TextView) body_copy.findViewById(R.id.textViewBodyCopy);
                    textViewBodyCopy.setText(trimText(Html.fromHtml(((FactItem) page.get(i)).getText().replace("<sup>", "<sup><small>").replace("</sup>", "</small></sup>"))));

                    /* Make links in the text clickable */
                    textViewBodyCopy.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text view gets the touch listener as well as its parent, because it now
                    // handles touches itself for links.
                    textViewBodyCopy.setOnTouchListener(touchListener);

                    /* Add the text on page layout */
                    layout.addView(body_copy);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * This is the Initial Unit Title page of a particular Unit.
     */
    private void setupUnitTitle(View view, LayoutInflater inflater) {
        /* Get a reference to AppData */
        AppData data = ContentHelper.loadAppData(getActivity());
        /* Get a reference to Page buttons */
        List<ContentBlock> pageButtons = ContentDatabase.getInstance(getActivity()).getPagesForUnit(unitNumber);
        /* Get a reference to Unit */
        UnitData unit = ContentDatabase.getInstance(getActivity()).getUnit(unitNumber);

        // When the unit has no pages, the header texts and the next button keep their layout
        // defaults.
        if (pageButtons != null && !pageButtons.isEmpty()) {
            /* Get reference to TextViews */
            TextView textViewTitle = (TextView) view.findViewById(R.id.textViewHeader);
            TextView textViewUnitDescription = (TextView) view.findViewById(R.id.textViewUnitDescription);
            TextView textViewUnitTitle = (TextView) view.findViewById(R.id.textViewUnitTitle);
            /* Set titles */
            textViewTitle.setText(data.title.toUpperCase() + "   |   " + unit.getTitle().toUpperCase());
            textViewUnitTitle.setText(unit.getTitle().toUpperCase());
            /* Set description */
            textViewUnitDescription.setText(unit.getDescription());

            /* Set the correct button text */
            TextView textViewNextPage = (TextView) view.findViewById(R.id.buttonNextPage);
            // The list must hold at least one page; the first page's title is the text on the next
            // button.
            textViewNextPage.setText(pageButtons.get(0).getTitle().toUpperCase());
            // Set on listener
            textViewNextPage.setOnClickListener(new HeaderClickListener(ContentFragment.this));
        }
        gestureDetector = new GestureDetector(getActivity(), new SwipeGestureListener(ContentFragment.this));
        // The unit title screen uses a different touch listener type from a content page, but
        // still attaches it to the root and the scroll view.
        touchListener = new GestureTouchListener(this);
        view.setOnTouchListener(touchListener);
        ScrollView scrollViewUnit = (ScrollView) view.findViewById(R.id.scrollViewUnit);
        scrollViewUnit.setOnTouchListener(touchListener);


        /**
         * Set up buttons
         * */
        /* Get a reference to the buttons container */
        LinearLayout page_buttons_container = (LinearLayout) view.findViewById(R.id.page_buttons_container);
        /* Get the width of a button */
        int buttonWidth = getResources().getDimensionPixelSize(R.dimen.unit_title_button_width);
        /* Get the layout params of the buttons container and set the width
         * This is so that the layout can take up accurate space.
         */
        ViewGroup.LayoutParams params = page_buttons_container.getLayoutParams();
        // The container is given the width of one button, so the buttons added below all share
        // that width.
        params.width = buttonWidth;
        assert pageButtons != null;
        /* Add the correct number of buttons */
        for (int i = 0; i < pageButtons.size(); i++) {
            /* Inflate a button layout */
            View button = inflater.inflate(R.layout.unit_title_button, null);
            /* Add button on layout */
            page_buttons_container.addView(button);
            /* Change the text of the button */
            AutoResizeTextView text = (AutoResizeTextView) button.findViewById(R.id.button1);
            text.setText(pageButtons.get(i).getTitle().toUpperCase());
            /* Set its on listener */
            text.setOnClickListener(new PageClickListener(ContentFragment.this, pageButtons, i));
        }

        /* Add a layout listener which will check the size of the screen
         * and make adjustments on the background image so that the picture fits
         * well on the screen.
         */
        LinearLayout unit_title_layout = (LinearLayout) view.findViewById(R.id.unitTitleContainer);
        // The listener gets the unit as well as the views, so the background can be sized once the
        // layout has run.
        unit_title_layout.getViewTreeObserver().addOnGlobalLayoutListener(new BackgroundImageLayoutListener(ContentFragment.this, unit_title_layout, view, unit));
    }

    /**
     * Trims leading and trailing whitespace, such as the newlines Html.fromHtml leaves after
     * paragraphs, e.g. "  ab \n" becomes "ab"; all-whitespace input gives an empty sequence.
     * Character.isWhitespace is false for a non-breaking space, so one is kept.
     */
    public static CharSequence trimText(CharSequence source) {
        int start = 0;
        int end = source.length();
        while (start < end && Character.isWhitespace(source.charAt(start))) {
            ++start;
        }
        while (end > start && Character.isWhitespace(source.charAt(end - 1))) {
            --end;
        }
        // subSequence is used rather than toString so that spans from Html.fromHtml, such as links
        // and superscripts, stay on the result.
        return source.subSequence(start,end);
    }

}
