/*
 * Single constant carrying the Key, Sign and Url annotations read elsewhere.
 */
package com.fenrilio.helper.init;

import com.fenrilio.helper.sign.Key;
import com.fenrilio.helper.sign.Sign;
import com.fenrilio.helper.sign.Url;

@Key
@Sign
@Url
enum InitSign {
    INSTANCE;
}
