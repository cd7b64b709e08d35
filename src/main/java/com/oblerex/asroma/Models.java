/*
 * Holds data shapes for responses and messages: the URL HomeFragment loads, push registration, app
 * settings, categories, audio items and share messages. Each class has only public fields, with
 * nested classes for nested objects and no logic.
 */
package com.oblerex.asroma;

import java.util.List;

class Models {


    /*================================================================================================================
    Classes to get URl from the Service Call
    =================================================================================================================*/

    public class Url {

        /**
         * A path, not a full address: HomeFragment appends it to the stored domain before loading
         * it.
         */
        public String url;

    }
    /*================================================================================================================
    Classes to get the JSON elements from Push Registration
    ================================================================================================================*/
    public class Push {

        /**
         * A push registration result: the registered device and a message.
         */
        public Device device;
        public String message;
    }

    public class Device {

        public int pk;
        public String type;
        public String token;
        public String appId;
        public boolean production;
        public String udid;
    }


    /*================================================================================================================
    Classes to get the JSON elements from Settings
    ================================================================================================================*/

    public class Settings {


        public String acr_mode;
        /**
         * Starts as null, not empty, so code reading this list or the other lists set to null must
         * check for null when nothing has been assigned.
         */
        public List<String> acr_technologies = null;
        public String community_name;
        public String data_grid_url;
        public String gaming_datagrid_url;
        public String group_id;
        public String android_gcm_id;
        public String cometd_server;
        public List<String> cache_domains = null;
        /**
         * The settings nest other classes of this file: CometdConfig, Analytics, Twitter and,
         * through Social, the Facebook permissions.
         */
        public CometdConfig cometd_config;
        public String banner_url;
        public String radio_stream_ios_url;
        public String radio_stream_android_url;
        public String facebookAppId;
        public String show_campaigns;
        public Analytics analytics;
        public Twitter twitter;
        public String twitter_bearer_token;
        public String production_domain;
        public String frontend_domain;
        /**
         * An int, while most flags in Settings and Analytics are strings.
         */
        public int push_notification_test;
        public Social social;

    }

    public class Twitter {

        /**
         * The app's consumer key and secret for Twitter, held as plain strings.
         */
        public String app_consumer_key;
        public String app_consumer_secret;

    }

    public class Analytics {

        /**
         * Flags such as enabled, debugLog and trackExceptions are strings, not booleans, so
         * callers must compare their text.
         */
        public String enabled;
        public String debugLog;
        public String gAID;
        public String environment;
        public String domain;
        public String version;
        public String trackExceptions;

    }

    public class CometdConfig {

        public String cometd_channel;
        public String cometd_server;
        /**
         * Holds a list of servers next to the single cometd_server, which Settings also carries at
         * its own level.
         */
        public List<String> cometd_servers = null;

    }

    public class Social {

        public Facebook facebook;

    }

    public class Facebook {

        public Permissions permissions;

    }

    public class Permissions {

        public List<String> read = null;
        /**
         * Untyped elements, so each entry is whatever object was put into the list; read holds
         * strings.
         */
        public List<Object> publish = null;

    }


    /*================================================================================================================
    Classes to get the JSON elements from Categories
    ================================================================================================================*/
    public class Categories {

        public int categoryId;
        public String categoryName;
        public int categoryRelevance;
        public String categoryCaption;
        public String categoryDescription;
        public String categoryThumbnailUrl;

    }


    /*================================================================================================================
    Classes to get the JSON elements from Audio
    ================================================================================================================*/
    public class Audio {

        /**
         * One audio item; its per-platform addresses sit in the nested MultimediaUrls.
         */
        public int multimediaId;
        public String multimediaTitle;
        public int multimediaCategoryId;
        public int multimediaType;
        public String multimediaDescription;
        public String multimediaThumbnailUrl;
        public MultimediaUrls multimediaUrls;

    }

    public class MultimediaUrls {

        public String multimediaUrlAndroid;
        public String multimediaUrlIOS;

    }


    /*================================================================================================================
    Classes to get the JSON elements of a share message
    ================================================================================================================*/
    public class Normal {

        /**
         * The same action plus data shape, with url and text, that HomeFragment's bridge reads
         * field by field with JSONObject.
         */
        public Share data;
        public String action;

    }

    public class Share {

        public String url;
        public String text;
    }

}
