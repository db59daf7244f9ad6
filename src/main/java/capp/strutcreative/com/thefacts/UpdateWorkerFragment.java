/*
 * Coordinates the content sync as a retained, headless fragment that chains AsyncTasks: a check
 * compares the stored and remote catalog stamps and then reports ready, runs a full parse or runs
 * an incremental update; the parse is followed by an image download and then a database pass that
 * inserts or prunes. The tasks share state through this fragment's package-private fields: the two
 * AppData objects, the unit, page and fact-item lists and the download URL queue, which the parse
 * methods fill on a background thread and later tasks read. Each stage starts the next from its
 * onPostExecute, and outcomes reach the host activity through WorkerListener.
 */
package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Headless fragment that manages the processes associated with checking for content
 * updates, downloading assets and managing the database. It populates the location at
 * which the database and associated image assets are stored.
 */
public class UpdateWorkerFragment extends Fragment {

    CheckUpdateTask checkTask;
    ContentParserTask parseTask;
    ContentUpdateTask updateTask;
    DownloadAssetsTask downloadTask;
    UpdateDatabaseTask databaseTask;
    /**
     * Host activity, cast in onAttach and null while detached, which is why callers check it
     * before use.
     */
    WorkerListener listener;
    /**
     * Filled by CheckUpdateTask from the remote catalog header and saved by UpdateDatabaseTask
     * once the database has been written.
     */
    AppData remoteAppData;
    /**
     * Stored app data, loaded by the check task and loaded again in onCheckForUpdatesComplete
     * before comparing.
     */
    AppData localAppData;

    /**
     * Static so DownloadAssetsTask can build its progress text without a context; set from a
     * string resource in onCreate.
     */
    static String downloadingText = "";

    /**
     * Filled by the parse methods on a background thread; UpdateDatabaseTask inserts these in mode
     * 0 and reads the unit numbers to prune in mode 1.
     */
    List<UnitData> units = new ArrayList<>();
    List<ContentBlock> contentBlockPages = new ArrayList<>();
    List<FactItem> factItems = new ArrayList<>();

    /**
     * Image URLs whose files are not stored yet; cleared at the start of each parse and handed to
     * DownloadAssetsTask as an array.
     */
    List<String> downloadUrls = new ArrayList<>();

    int screenW;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement WorkerListener; otherwise a ClassCastException
            // naming the activity is thrown.
            listener = (WorkerListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    // Drops the listener when the host activity goes away.
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Restarts the pipeline on demand. Fresh lists stop a second run from appending to the first
     * run's units, pages and fact items, which the database task would otherwise insert again.
     * Offline, onError is reported straight away.
     */
    public void startUpdateCheck() {
        if(ContentHelper.isNetworkAvailable(getActivity())) {
            units = new ArrayList<>();
            contentBlockPages = new ArrayList<>();
            factItems = new ArrayList<>();

            checkTask = new CheckUpdateTask(this);
            checkTask.execute();
        } else {
            if(listener != null) listener.onError();
        }
    }

    // Starts the update check, or falls back to the stored app data when offline.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        downloadingText = getString(com.strutcreative.capp.R.string.downloading_assets);
        // Retaining the instance keeps this fragment, its fields and its running tasks across
        // configuration changes; onAttach then rebinds the listener to the new activity.
        setRetainInstance(true);

        screenW = getActivity().getResources().getDisplayMetrics().widthPixels;

        if(ContentHelper.isNetworkAvailable(getActivity())) {
            checkTask = new CheckUpdateTask(this);
            checkTask.execute();
        } else {
            Crashlytics.log("Worker fragment, network not available.");
            // Offline, the app can still open if an earlier sync saved a non-empty lastUpdate
            // stamp; otherwise there is no content to show.
            AppData localAppData = ContentHelper.loadAppData(getActivity());
            if(localAppData != null && localAppData.lastUpdate.length() != 0) {
                Crashlytics.log("Worker fragment, network not available, onAppReady()");
                if(listener != null) listener.onAppReady();
            } else {
                Crashlytics.log("Worker fragment, network not available, onError()");
                if(listener != null) listener.onError();
            }
        }
    }

    /**
     * Chooses the next stage on the main thread. Equal lastUpdate (ignoring case) and equal book
     * number mean nothing changed; an empty local stamp or a different book number mean a full
     * parse; any other difference means an incremental update. For example, local "a1" and remote
     * "A1" with the same book report ready, local "" runs the full parse, and local "a1" against
     * remote "a2" runs the update.
     */
    void onCheckForUpdatesComplete(boolean result) {
        Crashlytics.log("Worker fragment, onCheckForUpdatesComplete()");
        if(result && remoteAppData != null) {
            // If the fragment was detached meanwhile, no further stage starts and the listener is
            // not called.
            if(getActivity() != null) {
                localAppData = ContentHelper.loadAppData(getActivity());
                if (localAppData.getLastUpdate().equalsIgnoreCase(remoteAppData.getLastUpdate()) && localAppData.getBookNumber() == remoteAppData.getBookNumber()) {
                    Crashlytics.log("Worker fragment, onCheckForUpdatesComplete(), one.");
                    if (listener != null) listener.onAppReady();
                } else if(localAppData.lastUpdate.length() == 0 || localAppData.getBookNumber() != remoteAppData.getBookNumber()) {
                    Crashlytics.log("Worker fragment, onCheckForUpdatesComplete(), two.");
                    parseTask = new ContentParserTask(this, getActivity());
                    parseTask.execute();
                } else {
                    Crashlytics.log("Worker fragment, onCheckForUpdatesComplete(), three.");
                    updateTask = new ContentUpdateTask(this, getActivity());
                    updateTask.execute();
                }
            }
        } else {
            Crashlytics.log("Worker fragment, onCheckForUpdatesComplete(), not success or appData is null");
            if(listener != null) listener.onError();
        }
    }

    /**
     * After an incremental update, mode 1 makes the database task prune rather than insert.
     */
    final void onContentUpdateTaskCompleted() {
        Crashlytics.log("Worker fragment, onContentUpdateTaskCompleted()");
        downloadTask = new DownloadAssetsTask(this, getActivity(), downloadUrls.size(), 1);
        String[] urlArray = new String[downloadUrls.size()];
        downloadUrls.toArray(urlArray);
        downloadTask.execute(urlArray);
    }

    /**
     * After a full parse, mode 0 makes the database task insert everything collected.
     */
    final void onContentParserTaskCompleted() {
        Crashlytics.log("Worker fragment, onContentParserTaskCompleted()");
        downloadTask = new DownloadAssetsTask(this, getActivity(), downloadUrls.size(), 0);
        String[] urlArray = new String[downloadUrls.size()];
        downloadUrls.toArray(urlArray);
        downloadTask.execute(urlArray);
    }

    /**
     * Carries the mode chosen in the two methods above through the download into the database
     * task.
     */
    void onDownloadAssetsTaskCompleted(int completeStep) {
        Crashlytics.log("Worker fragment, onDownloadAssetsTaskCompleted()");
        databaseTask = new UpdateDatabaseTask(this, getActivity(), completeStep);
        databaseTask.execute();
    }

    /**
     * Fetches the catalog and reads only header fields of its first catalog element into a new
     * AppData; runs on the check task's background thread. An exception from the fetch or parse
     * propagates to CheckUpdateTask, which turns it into a false result.
     */
    final AppData parseAppData() throws IOException, ParserConfigurationException, SAXException {
        Crashlytics.log("Worker fragment, parseAppData()");
        AppData appData = new AppData();
        NetworkXmlHelper xmlHelper = new NetworkXmlHelper();
        String xmlString = xmlHelper.postForBody("http://appstore.example/content/site_contents/6/contents.xml");
        Document catalogDoc = xmlHelper.parseXml(xmlString);
        Element catalog = (Element)catalogDoc.getElementsByTagName("catalog").item(0);
        appData.setTitle(xmlHelper.getElementText(catalog, "title"));
        appData.setSubtitle(xmlHelper.getElementText(catalog, "subtitle"));
        appData.setDescription(xmlHelper.getElementText(catalog, "description"));
        appData.setSubtitle(xmlHelper.getElementText(catalog, "subtitle"));
        appData.setLastUpdate(xmlHelper.getElementText(catalog, "last_update"));
        return appData;
    }

    /**
     * Called from the ContentParserTask, parses the whole catalog and queues the images
     * that are not stored yet.
     */
    boolean parseAppContents(ContentParserTask parserTask, Context context) throws IOException, ParserConfigurationException, SAXException {
        NetworkXmlHelper xmlHelper = new NetworkXmlHelper();
        String xmlString = xmlHelper.postForBody("http://appstore.example/content/site_contents/6/contents.xml");
        Document catalogDoc = xmlHelper.parseXml(xmlString);
        NodeList nlUnits = catalogDoc.getElementsByTagName("unit");
        // The maximum is the last unit index, matching the index reported after each unit; 12
        // units give 11.
        if(listener != null) listener.setMaxProgress(nlUnits.getLength() - 1);
        // Cleared so that only images missing in this run are queued.
        downloadUrls.clear();
        for(int i = 0; i < nlUnits.getLength(); i++) {
            Element unitNode = (Element)nlUnits.item(i);
            UnitData unit = new UnitData();
            unit.setTitle(xmlHelper.getElementText(unitNode, "unit_title"));
            unit.setSubtitle(xmlHelper.getElementText(unitNode, "unit_teaser"));
            unit.setDescription(xmlHelper.getElementText(unitNode, "unit_description"));
            unit.setUnitNumber(xmlHelper.getElementText(unitNode, "unit_number"));
            unit.setLastModified(xmlHelper.getElementText(unitNode, "last_modified"));
            String unitImage = xmlHelper.getElementText(unitNode, "unit_image");
            if(unitImage.length() != 0) {
                unitImage = ContentHelper.buildImageUrl(context, unitImage);
            }
            unit.setImageUrl(unitImage);
            // The file name is the last path segment of the image URL, the same name
            // DownloadAssetsTask writes to, so fileExists checks the file a download creates.
            unit.setImageFileName(new File(unitImage).getName());

            // An empty image URL or a file already on disk is skipped, so each image is fetched
            // once across runs.
            if(unit.getImageUrl().length() != 0 && !ContentHelper.fileExists(context, unit.getImageFileName())) {
                downloadUrls.add(unit.getImageUrl());
            }

            NodeList nlContentBlockPages = unitNode.getElementsByTagName("page");
            for(int j = 0; j < nlContentBlockPages.getLength(); j++) {
                Element contentBlockPage = (Element)nlContentBlockPages.item(j);
                ContentBlock page = new ContentBlock();
                page.setPageIndex(xmlHelper.getElementText(contentBlockPage, "page_index"));
                page.setLastModified(xmlHelper.getElementText(contentBlockPage, "last_modified"));
                page.setUrl(xmlHelper.getElementText(contentBlockPage, "url"));
                page.setUnitNumber(unit.getUnitNumber());

                NetworkXmlHelper pageHelper = new NetworkXmlHelper();
                // Each page is a separate network request and XML document; its content blocks
                // come from that document, not from the catalog.
                String pageXmlString = xmlHelper.postForBody(page.getUrl());
                Document contentBlockDoc = pageHelper.parseXml(pageXmlString);
                Element pageNode = (Element)contentBlockDoc.getElementsByTagName("page").item(0);
                page.setTitle(pageHelper.getElementText(pageNode, "title"));
                page.setDescription(pageHelper.getElementText(pageNode, "description"));

                NodeList nlContentBlocks = pageNode.getElementsByTagName("content_block");
                for(int k = 0; k < nlContentBlocks.getLength(); k++) {
                    Element blockNode = (Element)nlContentBlocks.item(k);
                    FactItem item = new FactItem();
                    // The block index is the position within its page, starting at 0.
                    item.setBlockIndex(k);
                    item.setPageIndex(page.getPageIndex());
                    item.setBlockType(pageHelper.getElementText(blockNode, "block_type"));
                    item.setColour(pageHelper.getElementText(blockNode, "colour"));
                    item.setEmailText(pageHelper.getElementText(blockNode, "em_text"));
                    item.setFacebookText(pageHelper.getElementText(blockNode, "fb_text"));
                    item.setFacebookName(pageHelper.getElementText(blockNode, "fb_name"));
                    String image = pageHelper.getElementText(blockNode, "image");
                    image = ContentHelper.trimToParentPath(image);
                    // A block without an image keeps no URL or file name and queues nothing.
                    if(image.length() > 0) {
                        item.setImageUrl(ContentHelper.buildImageUrl(context, image));
                        File imageFile = new File(item.getImageUrl());
                        item.setImageFileName(imageFile.getName());
                        if(!ContentHelper.fileExists(context, item.getImageFileName())) {
                            downloadUrls.add(item.getImageUrl());
                        }
                    }
                    item.setImageAlignment(pageHelper.getElementText(blockNode, "image_align"));
                    item.setLink(pageHelper.getElementText(blockNode, "link"));
                    item.setName(pageHelper.getElementText(blockNode, "name"));
                    item.setShareStatus(pageHelper.getElementText(blockNode, "share_status"));
                    item.setText(pageHelper.getElementText(blockNode, "text"));
                    item.setTwitterText(pageHelper.getElementText(blockNode, "tw_text"));
                    item.setType(pageHelper.getElementText(blockNode, "type"));
                    item.setCaption(pageHelper.getElementText(blockNode, "caption"));
                    item.setSourceText(pageHelper.getElementText(blockNode, "source_text"));
                    item.setHeadline(pageHelper.getElementText(blockNode, "headline"));
                    item.setLinkTitle(pageHelper.getElementText(blockNode, "link_title"));
                    item.setLinkText(pageHelper.getElementText(blockNode, "link_text"));
                    item.setBoxStyle(pageHelper.getElementText(blockNode, "boxstyle"));

                    // A null or empty link falls back to the external_url element.
                    if(item.getLink() == null || item.getLink().length() == 0) {
                        item.setLink(pageHelper.getElementText(blockNode, "external_url"));
                    }

                    // Items and pages are only collected here; UpdateDatabaseTask inserts them
                    // after the download.
                    this.factItems.add(item);
                }
                contentBlockPages.add(page);
            }
            units.add(unit);
            // Publishes the unit index, which ContentParserTask forwards to the listener.
            parserTask.reportProgress(i);
        }
        Crashlytics.log("Worker fragment, end of parseAppContents()");
        // Failures leave by exception, so true is the only value returned.
        return true;
    }

    /**
     * Called from the ContentUpdateTask, assumes that this code will not be called if the
     * local appData doesn't exist.
     */
    boolean updateAppContents(ContentUpdateTask updateTask, Context context) throws IOException, ParserConfigurationException, SAXException {
        NetworkXmlHelper xmlHelper = new NetworkXmlHelper();
        String xmlString = xmlHelper.postForBody("http://appstore.example/content/site_contents/6/contents.xml");
        Document catalogDoc = xmlHelper.parseXml(xmlString);
        NodeList nlUnits = catalogDoc.getElementsByTagName("unit");
        // Same maximum as the full parse: the last unit index.
        if(listener != null) listener.setMaxProgress(nlUnits.getLength() - 1);
        downloadUrls.clear();
        for(int i = 0; i < nlUnits.getLength(); i++) {
            Element unitNode = (Element)nlUnits.item(i);
            UnitData unit = new UnitData();
            unit.setTitle(xmlHelper.getElementText(unitNode, "unit_title"));
            unit.setSubtitle(xmlHelper.getElementText(unitNode, "unit_teaser"));
            unit.setDescription(xmlHelper.getElementText(unitNode, "unit_description"));
            unit.setUnitNumber(xmlHelper.getElementText(unitNode, "unit_number"));
            unit.setLastModified(xmlHelper.getElementText(unitNode, "last_modified"));
            String unitImage = xmlHelper.getElementText(unitNode, "unit_image");
            if(unitImage.length() != 0) {
                unitImage = ContentHelper.buildImageUrl(context, unitImage);
            }
            unit.setImageUrl(unitImage);
            unit.setImageFileName(new File(unitImage).getName());

            // A null result means the unit is new to the database.
            UnitData unitFromDb = ContentDatabase.getInstance(context).getUnit(unit.getUnitNumber());


            // Only new units, or units whose last_modified differs ignoring case, are rewritten;
            // unchanged units skip their page requests entirely.
            if(unitFromDb == null || !unitFromDb.getLastModified().equalsIgnoreCase(unit.getLastModified())) {

                // The old image of an existing unit is deleted only when the new image file is not
                // on disk yet.
                if(unit.getImageUrl().length() != 0 && !ContentHelper.fileExists(context, unit.getImageFileName())) {
                    downloadUrls.add(unit.getImageUrl());

                    // If the unit exists in the database, delete its old image.
                    if(unitFromDb != null) {
                        ContentHelper.deleteFile(context, unitFromDb.getImageFileName());
                    }
                }

                // Removes the stored unit so that the insert at the end of this branch replaces
                // it.
                ContentDatabase.getInstance(context).deleteUnit(unit.getUnitNumber());

                NodeList nlContentBlockPages = unitNode.getElementsByTagName("page");
                for(int j = 0; j < nlContentBlockPages.getLength(); j++) {
                    Element contentBlockPage = (Element)nlContentBlockPages.item(j);
                    ContentBlock page = new ContentBlock();
                    page.setPageIndex(xmlHelper.getElementText(contentBlockPage, "page_index"));
                    page.setLastModified(xmlHelper.getElementText(contentBlockPage, "last_modified"));
                    page.setUrl(xmlHelper.getElementText(contentBlockPage, "url"));
                    page.setUnitNumber(unit.getUnitNumber());

                    NetworkXmlHelper pageHelper = new NetworkXmlHelper();
                    String pageXmlString = xmlHelper.postForBody(page.getUrl());
                    Document contentBlockDoc = pageHelper.parseXml(pageXmlString);
                    Element pageNode = (Element)contentBlockDoc.getElementsByTagName("page").item(0);
                    page.setTitle(pageHelper.getElementText(pageNode, "title"));
                    page.setDescription(pageHelper.getElementText(pageNode, "description"));

                    NodeList nlContentBlocks = pageNode.getElementsByTagName("content_block");
                    for(int k = 0; k < nlContentBlocks.getLength(); k++) {
                        Element blockNode = (Element)nlContentBlocks.item(k);
                        FactItem item = new FactItem();
                        item.setBlockIndex(k);
                        item.setPageIndex(page.getPageIndex());
                        item.setBlockType(pageHelper.getElementText(blockNode, "block_type"));
                        item.setColour(pageHelper.getElementText(blockNode, "colour"));
                        item.setEmailText(pageHelper.getElementText(blockNode, "em_text"));
                        item.setFacebookText(pageHelper.getElementText(blockNode, "fb_text"));
                        item.setFacebookName(pageHelper.getElementText(blockNode, "fb_name"));
                        String image = pageHelper.getElementText(blockNode, "image");
                        image = ContentHelper.trimToParentPath(image);
                        if(image.length() > 0) {
                            item.setImageUrl(ContentHelper.buildImageUrl(context, image));
                            File imageFile = new File(item.getImageUrl());
                            item.setImageFileName(imageFile.getName());
                            if(!ContentHelper.fileExists(context, item.getImageFileName())) {
                                downloadUrls.add(item.getImageUrl());
                            }
                        }
                        item.setImageAlignment(pageHelper.getElementText(blockNode, "image_align"));
                        item.setLink(pageHelper.getElementText(blockNode, "link"));
                        item.setName(pageHelper.getElementText(blockNode, "name"));
                        item.setShareStatus(pageHelper.getElementText(blockNode, "share_status"));
                        item.setText(pageHelper.getElementText(blockNode, "text"));
                        item.setTwitterText(pageHelper.getElementText(blockNode, "tw_text"));
                        item.setType(pageHelper.getElementText(blockNode, "type"));
                        item.setCaption(pageHelper.getElementText(blockNode, "caption"));
                        item.setSourceText(pageHelper.getElementText(blockNode, "source_text"));
                        item.setHeadline(pageHelper.getElementText(blockNode, "headline"));
                        item.setLinkTitle(pageHelper.getElementText(blockNode, "link_title"));
                        item.setLinkText(pageHelper.getElementText(blockNode, "link_text"));
                        item.setBoxStyle(pageHelper.getElementText(blockNode, "boxstyle"));
                        // Unlike the full parse, items and pages are written at once rather than
                        // collected, so factItems and contentBlockPages stay empty, which suits
                        // the pruning done in UpdateDatabaseTask's mode 1.
                        ContentDatabase.getInstance(context).insertFactItem(item);
                    }
                    ContentDatabase.getInstance(context).insertPage(page);
                }
                ContentDatabase.getInstance(context).insertUnit(unit);
            }
            // This needs to be here whether or not the unit has changed. We need to know which
            // units remain in the XML so that we can flush those that are no longer there.
            units.add(unit);
            // Sends the unit index and the last index; with 12 units the final report is (11, 11).
            updateTask.reportProgress(i, nlUnits.getLength() - 1);
        }
        Crashlytics.log("Worker fragment, end of updateContent()");
        // Failures leave by exception, so true is the only value returned.
        return true;
    }
}
