/*
 * Holds app-wide constants as mutable public static fields: the DCIM subfolder name, media file
 * extensions, the timestamp pattern used in saved file names, MIME types, dialog and share titles,
 * string keys, and three static lists shared by every class that reads them.
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils;

import java.util.ArrayList;

import app.model.MediaItem;
import app.model.SavedItem;
import app.model.StatusItem;

public class AppConstants {
    /**
     * Starts and ends with a slash because FileUtils appends it straight onto the DCIM path and
     * then adds a file name after it.
     */
    public static String statusFolder = "/whats status/";
    public static String whatsAppPackage = "com.whatsapp";

    public static String notInstalledMessage = "Whatsapp app is not installed";
    public static String ext3gp = ".3gp";
    public static String extMp4 = ".mp4";

    public static String extPng = ".png";
    public static String extJepg = ".jepg";

    public static String extJpg = ".jpg";
    /**
     * A seventeen-character pattern down to milliseconds, so two names built in the same
     * millisecond with the same prefix collide.
     */
    public static String dateFormat = "yyyyMMddHHmmssSSS";


    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.hdvideoplayerpro";


    /**
     * These lists live for the whole process, so any class that clears or fills one changes what
     * every other reader sees.
     */
    public static ArrayList<MediaItem> imageList = new ArrayList<>();

    public static ArrayList<StatusItem> mediaList = new ArrayList<>();

    public static ArrayList<SavedItem> videoList = new ArrayList<>();

    public static String imageMimeType = "image/*";

    public static String videoMimeType = "video/*";

    /**
     * Concatenated once when the class is initialised, so reassigning playStoreUrl later does not
     * change this text.
     */
    public static String shareMessage = "Download Video status and new image status with using STATUS DOWNLOADER "+playStoreUrl;

    public static String imageDownloadTitle = "Image Download";
    public static String videoDownloadTitle = "Video Download";
    public static String shareImageTitle = "Share Image";
    public static String shareOnTitle = "Share On";


    public static String videoPathKey = "videopath";
    public static String videoNameKey = "videoname";
    public static String waVideoKey = "wa_video";
    public static String waImageKey = "wa_img";
    public static String imagePositionKey = "imgposition";
    public static String fromAllStatusKey = "FromAllStatus";
    public static String videoPositionKey = "videoposition";
    public static String appCountKey = "AppCount";

}
