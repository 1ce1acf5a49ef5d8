/*
 * Answers a message from a paired wearable: on the path "/start-activity" the payload text is a
 * search query that is matched against the item list from DataManager. The best match is published
 * back as a "/found-item" data item. onMessageReceived strips "with " through fixQuery.
 * searchItems then keeps the items whose display name contains every query word (isSearchFor), and
 * getClosestItem picks the one with the fewest leftover characters (removeExtraWordsCount). A new
 * thread packs the ingredient images as assets through changeStringForImage, getBitmapFromAsset
 * and createAssetFromBitmap, adds the serialized item and sends the request using the client held
 * in mGoogleApiClient.
 */
package com.solvino.craft.services;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.solvino.craft.model.Item;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.Serializer;
import com.solvino.craft.utils.TranslateManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.json.JSONException;

public class WearListenService extends WearableListenerService {
    private static final String TAG = "DataLayerSample";

    /**
     * Rebuilt and connected on each "/start-activity" message; the worker thread started in
     * onMessageReceived and getNodes both use whatever client this field holds when they run.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Lowercases the query and splits it on single spaces, so a double space yields an empty part
     * that every name contains. Names come from TranslateManager.pickWord and are lowercased too,
     * so matching ignores case. Example: "iron sword" matches names such as "Iron Sword" and "Iron
     * Swords" but not "Sword", and the ranking then picks among the matches. Returns null when
     * nothing matches.
     */
    public Item searchItems(ArrayList<Item> items, String query) {

        query = query.toLowerCase();
        ArrayList<Item> foundItems = new ArrayList<>();
        String[] queryParts = query.split(" ");

        for (int i=0; i<items.size(); i++) {
            Item in = items.get(i);
            String name = TranslateManager.pickWord(in.getTranslations(), in.getName());
            name = name.toLowerCase();

            if (isSearchFor(queryParts, name)) {
                foundItems.add(in);
            }
        }

        return getClosestItem(foundItems, queryParts);

    }

    /**
     * Keeps the item with the smallest leftover count. The comparison is strict, so on a tie the
     * earlier item in the list wins. Example with query part "sword": "stone sword" leaves "stone"
     * (5) and "diamond sword" leaves "diamond" (7), so the stone sword is returned. An empty list
     * returns null.
     */
    public Item getClosestItem(ArrayList<Item> items, String[] queryParts) {

        Item foundItem = null;
        int length = -1;

        for (int i=0; i<items.size(); i++) {
            String name = TranslateManager.pickWord(items.get(i).getTranslations(), items.get(i).getName());
            int extraWords = removeExtraWordsCount(name.toLowerCase(), queryParts);

            if (foundItem == null || length > extraWords) {
                length = extraWords;
                foundItem = items.get(i);
            }
        }

        return foundItem;

    }

    /**
     * Counts characters, not words. Each query part is removed everywhere it occurs, even inside
     * longer words, and only the ends are trimmed, so inner spaces still count. Example: "iron
     * sword block" minus "iron" and "sword" leaves "  block", which trims to "block", giving 5.
     */
    public int removeExtraWordsCount(String name, String[] queryParts) {
        for (int i=0; i<queryParts.length; i++) {
            name = name.replace(queryParts[i], "");
        }

        name = name.trim();
        return name.length();
    }

    /**
     * True only if every part occurs as a substring, in any order. A part may match inside a
     * longer word, so "ore" matches both "iron ore" and "core".
     */
    public boolean isSearchFor(String[] queryParts, String searchOver) {
        for (int i=0; i<queryParts.length; i++) {
            if (!searchOver.contains(queryParts[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes every lowercase "with " before the query is lowercased, so a leading "With "
     * survives and is later treated as a search word.
     */
    public String fixQuery(String query) {
        query = query.replace("with ", "");
        return query;
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // The payload bytes are decoded with the platform default charset.
        String itemName = new String(messageEvent.getData());
        itemName = fixQuery(itemName);
        System.err.println("STARTING WEAR LISTEN SERVICE");
        if (messageEvent.getPath().equals("/start-activity")) {
            Log.d("itemName", itemName);
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle connectionHint) {
                            Log.d(TAG, "onConnected: " + connectionHint);
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            Log.d(TAG, "onConnectionSuspended: " + cause);
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.d(TAG, "onConnectionFailed: " + result);
                        }
                    })
                    .addApi(Wearable.API)
                    .build();
            // connect() returns at once and connects in the background; the callbacks above only
            // log the outcome.
            mGoogleApiClient.connect();
            DataManager dataManager = DataManager.getInstance(this);
            Item foundItem = null;
            try {
                // A JSONException here leaves foundItem null, so a parse failure is answered the
                // same way as no match.
                ArrayList<Item> items = dataManager.getItems();
                foundItem = searchItems(items, itemName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The anonymous Runnable can only capture an effectively final local, hence this copy.
            final Item finalFoundItem = foundItem;
            if (foundItem != null) {
                Thread backThread = new Thread(new Runnable() {
                    public void run () {
                        Item foundItem = finalFoundItem;

                        PutDataMapRequest dataMap = PutDataMapRequest.create("/found-item");

                        if (foundItem.getCrafts()) {
                            for (int i=0; i<foundItem.getCrafting().size(); i++) {
                                if (!foundItem.getCrafting().get(i).equals("")) {
                                    // Empty slots and ingredients without an image get no asset, so
                                    // the "crafting-i" keys can have gaps and i stays the slot position.
                                    Asset asset = createAssetFromBitmap(getBitmapFromAsset(getApplicationContext(), "images/" + changeStringForImage(foundItem.getCrafting().get(i)) + ".png"));
                                    if (asset != null) {
                                        dataMap.getDataMap().putAsset("crafting-" + i, asset);
                                    }
                                }
                            }
                        }

                        // Smelting has a single ingredient, so it uses one fixed key instead of an
                        // indexed one.
                        if (foundItem.getSmelts() && !foundItem.getSmelting().equals("")) {
                            Asset asset = createAssetFromBitmap(getBitmapFromAsset(getApplicationContext(), "images/" + changeStringForImage(foundItem.getSmelting()) + ".png"));
                            if (asset != null) {
                                dataMap.getDataMap().putAsset("smelting", asset);
                            }
                        }

                        if (foundItem.getBrews()) {
                            for (int i=0; i<foundItem.getBrewing().size(); i++) {
                                if (!foundItem.getBrewing().get(i).equals("")) {
                                    Asset asset = createAssetFromBitmap(getBitmapFromAsset(getApplicationContext(), "images/" + changeStringForImage(foundItem.getBrewing().get(i)) + ".png"));
                                    if (asset != null) {
                                        dataMap.getDataMap().putAsset("brewing-" + i, asset);
                                    }
                                }
                            }
                        }

                        try {
                            // If serialization fails, the stack trace is printed and the request
                            // goes out without an "object" entry, carrying only the assets and the
                            // random value.
                            dataMap.getDataMap().putByteArray("object", Serializer.serialize(foundItem));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // A fresh random value makes each request differ from the last, so the
                        // data layer reports a change even when the same item is found again.
                        dataMap.getDataMap().putDouble("random", Math.random());

                        PutDataRequest request = dataMap.asPutDataRequest();
                        Wearable.DataApi.putDataItem(mGoogleApiClient, request);
                        Log.d("Sending result", foundItem.getName());
                    }
                });
                backThread.start();
            } else {
                // With no match, the serialized form of null is still sent under "/found-item", so
                // the wearable gets a reply for every search.
                Thread backThread = new Thread(new Runnable() {
                    public void run () {
                        PutDataMapRequest dataMap = PutDataMapRequest.create("/found-item");
                        try {
                            dataMap.getDataMap().putByteArray("object", Serializer.serialize(null));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        dataMap.getDataMap().putDouble("random", Math.random());

                        PutDataRequest request = dataMap.asPutDataRequest();
                        Wearable.DataApi.putDataItem(mGoogleApiClient, request);
                    }
                });
                backThread.start();
            }

        }
    }

    /**
     * Maps four generic ingredient names to one concrete variant that has an image, then strips
     * colons to form the file name. Example: "Any Dye" becomes "Rose Red Dye" and is loaded from
     * "images/Rose Red Dye.png". Other names pass through with only their colons removed.
     */
    public String changeStringForImage(String string) {
        String returnString = string;
        if (returnString.equals("Wooden Planks")) {
            returnString = "Wooden Plank (Oak)";
        }

        if (returnString.equals("Wooden Slabs")) {
            returnString = "Oak-Wood Slab";
        }

        if (returnString.equals("Colored Wool")) {
            returnString = "Red Wool";
        }

        if (returnString.equals("Any Dye")) {
            returnString = "Rose Red Dye";
        }

        returnString = returnString.replace(":", "");

        return returnString;
    }

    /**
     * Returns null when the asset cannot be opened, and BitmapFactory.decodeStream also returns
     * null for data it cannot decode. try-with-resources closes the stream either way.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName)
    {
        AssetManager assetManager = context.getAssets();

        Bitmap bitmap = null;
        try (InputStream istr = assetManager.open(strName)) {
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            return null;
        }

        return bitmap;
    }

    /**
     * Returns null for a null bitmap. PNG is lossless, so the quality of 100 has no effect.
     */
    private static Asset createAssetFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }

    /**
     * await() blocks the calling thread until the node list arrives; the set holds each connected
     * node id once.
     */
    private Collection<String> getNodes() {
        HashSet<String> results = new HashSet<String>();

        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

        for (Node node : nodes.getNodes()) {
            results.add(node.getId());
        }

        return results;
    }

}
