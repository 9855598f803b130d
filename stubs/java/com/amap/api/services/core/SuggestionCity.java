// Stand-in for the AMap search SDK's SuggestionCity: the stand-in's searches suggest no other city.
package com.amap.api.services.core;

public class SuggestionCity {
    private SuggestionCity() {
    }
}
