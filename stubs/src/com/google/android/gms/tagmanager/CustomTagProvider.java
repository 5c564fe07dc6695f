// Stand-in for Google Tag Manager's CustomTagProvider (play-services-tagmanager cannot be had
// here): a custom function tag that receives the tag's parameters.
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomTagProvider {
    void execute(Map<String, Object> map);
}
