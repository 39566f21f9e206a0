package is.dorrezo.klukk.android.model.klukk;

import is.dorrezo.klukk.android.model.BaseResult;

/**
 * Reply to sending a time report by email: status and message only.
 */
public class EmailReportResult extends BaseResult {
}
