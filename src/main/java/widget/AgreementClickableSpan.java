/*
 * Exposes span.AgreementClickableSpan under the widget package, passing the context and type
 * unchanged to its constructor.
 */
package widget;

import android.content.Context;

/** {@link span.AgreementClickableSpan} under another name. */
public class AgreementClickableSpan extends span.AgreementClickableSpan {
    public AgreementClickableSpan(Context context, int type) {
        super(context, type);
    }
}
