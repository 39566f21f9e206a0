/*
 * Wraps one ReportSummaryResult in a public field set by the constructor, so it can be passed as
 * one typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.klukk.ReportSummaryResult;

public class ReportSummaryEvent {
    
    public ReportSummaryResult reportSummaryResult;
    
    public ReportSummaryEvent(final ReportSummaryResult reportSummaryResult) {
        this.reportSummaryResult = reportSummaryResult;
    }
    
}
