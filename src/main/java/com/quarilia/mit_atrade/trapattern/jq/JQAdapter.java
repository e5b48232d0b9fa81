/*
 * Sends query requests to the endpoint path given to the superclass constructor, each tagged with
 * its own fixed transaction code. Every public method goes through jqPost, which fixes both
 * boolean flags of atradePost, so the three queries differ only in the code sent and the caller's
 * parameter map.
 */
package com.quarilia.mit_atrade.trapattern.jq;

import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.data.DataJSONHttpAdapterAPI;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqAdapter;

import java.util.Map;

public class JQAdapter extends DataJSONHttpAdapterAPI implements ConstantsJqAdapter {

  private static final String TAG = Log.makeTag(JQAdapter.class, true);
  private static final String JQ_ADAPTER = "ocAdapter.ylsoft?";

  public JQAdapter() {
    super(JQ_ADAPTER);
  }

  /**
   * Single path to the inherited post call, so the flag pair stays the same for every query in
   * this adapter.
   */
  private Map<String, Object> jqPost(Map<String, String> map, String tranCode) {
    return super.atradePost(map, tranCode, true, false);
  }

  public Map<String, Object> getRevokeList(Map<String, String> map) {
    return jqPost(map, "MTJQ1008");
  }

  public Map<String, Object> getAgentList(Map<String, String> map) {
    return jqPost(map, "MTJQ1007");
  }

  public Map<String, Object> getTransferList(Map<String, String> map) {
    return jqPost(map, "MTJQ1011");
  }
}
