// Stand-in for UMP's FormError: the error a consent form or update would report. The stand-in
// never fails, so none is made.
package com.google.android.ump;

public class FormError {
    private FormError() {
    }
}
