/*
 * Loads quest text translations from the downloaded localization files into memory. onHandleIntent
 * walks each subdirectory of the quests folder under GameCache's localization directory and picks
 * its quests.xml. parseLocalizations then turns every string element into a name-to-text entry,
 * giving one map per language keyed by directory name. The whole collection goes to
 * AppController.Companion.setLocalizations once the scan ends. A missing quests folder stops the
 * load before anything is set, and directories that are empty or lack quests.xml are skipped.
 */
package com.galvibex.android.app.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.util.GameCache;

import app.log.Logger;

import app.util.StreamUtils;

public class QuestsLocalizationsLoaderIntentService extends IntentService {

    public QuestsLocalizationsLoaderIntentService() {
        super(QuestsLocalizationsLoaderIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger.debug("onHandleIntent");

        if (intent == null) {
            Logger.debug("Supplied intent is null");
            return;
        }

        // The outer key is the language directory name; the inner map goes from string name to
        // text.
        Map<String, Map<String, String>> languagesCache = new HashMap<>();

        File allLanguagesParentDirectory = new File(GameCache.getLocalizationDirectory(), "quests");
        if (!allLanguagesParentDirectory.exists() || !allLanguagesParentDirectory.isDirectory()) {
            Logger.error("Quests localizations are not available (not downloaded yet)");
            return;
        }
        File[] files = allLanguagesParentDirectory.listFiles();
        for (File languageDirectory : files) {
            // Plain files and empty or unlistable directories are passed over, so only directories
            // with at least one entry are searched.
            if (!languageDirectory.isDirectory() || languageDirectory.listFiles() == null || languageDirectory.listFiles().length <= 0) {
                continue;
            }
            Logger.debug("Localization directory name: %s and path: %s", languageDirectory.getName(), languageDirectory.getAbsolutePath());

            File[] localizationFiles = languageDirectory.listFiles();
            File validLocalizationFile = findQuestsFile(localizationFiles);
            if (validLocalizationFile != null) {
                Map<String, String> questsLocalizations = parseLocalizations(validLocalizationFile);
                // A file that fails to parse yields null, and that null is stored under the
                // language's name.
                languagesCache.put(languageDirectory.getName(), questsLocalizations);
            } else {
                Logger.debug("Current directory {%s} doesn't contain valid localization xml file", languageDirectory.getName());
            }
        }
        Logger.debug("Languages cache size: %s", languagesCache.size());
        // Called even when no language was loaded, in which case the map passed is empty.
        AppController.Companion.setLocalizations(languagesCache);
    }

    /**
     * Returns the first entry named exactly quests.xml (case-sensitive), or null when none
     * matches.
     */
    @Nullable
    private File findQuestsFile(@NonNull File[] languageFiles) {
        for (File f : languageFiles) {
            if (f.getName().equals("quests.xml")) {
                return f;
            }
        }
        return null;
    }

    Map<String, String> parseLocalizations(File validLocalizationFile) {
        Map<String, String> localizations = new HashMap<>();
        FileInputStream input = null;
        try {
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            // With namespace processing off, getName returns the tag as written and attributes are
            // looked up with a null namespace.
            xmlPullParserFactory.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            input = new FileInputStream(validLocalizationFile);
            xmlPullParser.setInput(input, "utf-8");
            int eventType = xmlPullParser.getEventType();
            String currentAttributeName;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String currentTagName = xmlPullParser.getName();
                    Logger.debug("Start tag: %s", currentTagName);
                    if (currentTagName.equals("string")) {
                        currentAttributeName = xmlPullParser.getAttributeValue(null, "name");
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the next() below moves past it; for <string name="q1">Win 3
                        // games</string> the entry is q1 mapped to Win 3 games. A child element
                        // inside string makes nextText throw, which fails the whole file.
                        String currentAttributeText = xmlPullParser.nextText();
                        // A repeated name overwrites the earlier text, and a string with no name
                        // attribute is stored under a null key.
                        localizations.put(currentAttributeName, currentAttributeText);
                    }
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Any parse or read error discards the entries gathered so far and returns null.
            return null;
        } finally {
            // Runs on success and failure alike, so the file stream is released either way.
            StreamUtils.closeInputQuietly(input);
        }
        return localizations;
    }
}
