/*
 * Wraps one EmailReportResult in a public, mutable field so it travels as a single typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.klukk.EmailReportResult;

public class EmailReportEvent {
    
    public EmailReportResult emailReportResult;
    
    public EmailReportEvent(final EmailReportResult emailReportResult) {
        this.emailReportResult = emailReportResult;
    }
    
}
