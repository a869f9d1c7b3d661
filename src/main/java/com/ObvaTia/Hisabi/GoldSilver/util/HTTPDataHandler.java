package com.ObvaTia.Hisabi.GoldSilver.util;

import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.JSONParser;

import java.util.HashMap;

/**
 * Fetches a URL with a plain GET and returns its body, or null on failure.
 */
public class HTTPDataHandler {
    public String GetHTTPData(String url) {
        return new JSONParser().makeHttpRequest(url, "GET", new HashMap<String, String>());
    }
}
