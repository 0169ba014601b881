/*
 * Holds one public list of KnowLedgeEntity knowledge points, which starts null.
 */
package com.open.teachermanager.factory.bean.wrongq;

import com.open.tplibrary.factory.bean.KnowLedgeEntity;

import java.util.List;

public class KnowLedgeResponse {

    public List<KnowLedgeEntity> knowledgePoints;
}
