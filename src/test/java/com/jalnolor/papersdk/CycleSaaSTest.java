/*
 * Runs each cycle-analysis presenter against the stub server and checks what it hands to its view.
 * The test class is itself the view for six contracts. Each success callback stores its data in
 * answer and each failure callback stores its code in error; run clears both, sends the request
 * and waits until one of them is set. The requests carry two strips a day apart, so the stub's
 * replies can be checked against values that follow from them, such as ovulation at T0 + 2·DAY,
 * one day after the last strip.
 */
package com.jalnolor.papersdk;

import static org.junit.Assert.assertEquals;

import com.jalnolor.papersdk.contract.*;
import com.jalnolor.papersdk.http.reqmodel.*;
import com.jalnolor.papersdk.http.respmodel.*;
import com.jalnolor.papersdk.presenter.*;
import com.jalnolor.stubserver.AnalysisServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/** Cycle analyses through their presenters, with requests built as PaperAnalysiserSdk builds them. */
@RunWith(RobolectricTestRunner.class)
public class CycleSaaSTest implements PaperCycleSaaSContract.View, PaperCyclesSaaSContract.View, PaperCycleHcgSaaSContract.View,
        PaperCycleFshSaaSContract.View, PaperCycleBUltraSaaSContract.View, PaperSp10SaaSContract.View {
    /**
     * T0 is a fixed start time in epoch milliseconds and DAY is one day in milliseconds; strip n
     * is stamped T0 + n·DAY.
     */
    private static final long T0 = 1700000000000L, DAY = 86400000L;
    private AnalysisServer server;
    /**
     * The last success payload, typed as Object so that a single field serves every contract.
     */
    private Object answer;
    /**
     * The last failure code. 0 means no failure yet, so run can tell that a reply arrived; a
     * failure reported with code 0 would not end the wait.
     */
    private int error;

    @Before
    public void setUp() throws Exception {
        server = TestService.start();
    }

    public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data d) { answer = d; }
    public void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data d, int e, String m) { error = e; }
    /**
     * The list callbacks keep only the first element, so the asserts see the answer for the first
     * cycle or strip.
     */
    public void onSuccessPaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> d) { answer = d.get(0); }
    public void onFailurePaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> d, int e, String m) { error = e; }
    public void onSuccessPaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data d) { answer = d; }
    public void onFailurePaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data d, int e, String m) { error = e; }
    /**
     * The FSH and B-ultra contracts share this overload, which takes
     * PaperCycleFshAnalysisResp.Data, so one pair of methods serves both.
     */
    public void onSuccessPaperCycleAnalysis(PaperCycleFshAnalysisResp.Data d) { answer = d; }
    public void onFailurePaperCycleAnalysis(PaperCycleFshAnalysisResp.Data d, int e, String m) { error = e; }
    public void onSuccessPaperAnalysis(ArrayList<PaperSp10AnalysisResp.Data> d) { answer = d.get(0); }
    public void onFailurePaperAnalysis(ArrayList<PaperSp10AnalysisResp.Data> d, int e, String m) { error = e; }

    @SuppressWarnings("unchecked")
    private <T> T run(Runnable send) throws Exception {
        // Both are cleared before sending, so a value left by the previous call can't end the wait
        // early.
        answer = null;
        error = 0;
        send.run();
        TestService.await(() -> answer != null || error != 0);
        // The cast is unchecked: if the caller's declared type doesn't match what the callback
        // stored, a ClassCastException comes at the assignment.
        return (T) answer;
    }

    /** Two LH strips a day apart: 20 then 60. */
    private static ArrayList<PaperCyclesAnalysisReq.Paper> strips() {
        ArrayList<PaperCyclesAnalysisReq.Paper> list = new ArrayList<>();
        // i = 0 gives id p0, value 20, time T0; i = 1 gives id p1, value 60, time T0 + DAY.
        for (int i = 0; i < 2; i++) {
            PaperCyclesAnalysisReq.Paper p = new PaperCyclesAnalysisReq.Paper();
            p.setPaperId("p" + i);
            p.setValue(20 + 40 * i);
            p.setTimestamp(T0 + DAY * i);
            list.add(p);
        }
        return list;
    }

    private static PaperCycleAnalysisReq cycleReq() {
        ArrayList<PaperCycleAnalysisReq.Paper> papers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            PaperCycleAnalysisReq.Paper p = new PaperCycleAnalysisReq.Paper();
            p.setValue(20 + 40 * i);
            // Ratios 0.5 and 1.5; the ratio analysis below reports the higher one, 1.5.
            p.setRatio(0.5f + i);
            p.setTimestamp(T0 + DAY * i);
            papers.add(p);
        }
        PaperCycleAnalysisReq req = PaperCycleAnalysisReq.getDefault();
        req.setPapers(papers);
        req.setSessionId("s1");
        return req;
    }

    /**
     * Wraps a single cycle in a list, for the endpoints that take several cycles.
     */
    private static PaperCyclesAnalysisReq cyclesReq(PaperCyclesAnalysisReq.CyclePaper cycle) {
        PaperCyclesAnalysisReq req = PaperCyclesAnalysisReq.getDefault();
        ArrayList<PaperCyclesAnalysisReq.CyclePaper> cycles = new ArrayList<>();
        cycles.add(cycle);
        req.setCycles(cycles);
        return req;
    }

    @Test
    public void cycleAnalysesAnswerFromTheStripsSent() throws Exception {
        PaperCycleAnalysisReq req = cycleReq();
        PaperCycleAnalysisResp.Data cycle = run(() -> new PaperCycleSaaSPresenter(this).onPaperCycleAnalysis(req));
        assertEquals(T0 + 2 * DAY, cycle.getOv());
        // The session id set on the request reaches the server as a form field.
        assertEquals("s1", server.requests("paperCycleAnalysis").get(0).fields.get("sessionId"));
        PaperCycleAnalysisResp.Data ratio = run(() -> new PaperCycleSaaSPresenter(this).onPaperRatioCycleAnalysis(req));
        assertEquals("Highest LH value 1.5, keep testing", ratio.getEnInfo());

        PaperCyclesAnalysisReq.CyclePaper lh = new PaperCyclesAnalysisReq.CyclePaper();
        lh.setYcQuantitative(strips());
        PaperCyclesAnalysisResp.Data cycles = run(() -> new PaperCyclesSaaSPresenter(this).onPaperCyclesAnalysis(false, cyclesReq(lh)));
        // Index 1, the strip with value 60, is the first positive one.
        assertEquals(1, cycles.getYcQuanFirstPos());
        // Writing the reply through Java serialization fails with an exception if anything it
        // holds can't be serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(cycles);

        PaperCycleHcgAnalysisReq hcgReq = PaperCycleHcgAnalysisReq.getDefault();
        hcgReq.setYcPaperInfos(strips());
        PaperCycleHcgAnalysisResp.Data hcg = run(() -> new PaperCycleHcgSaaSPresenter(this).onPaperCycleHcgAnalysis(hcgReq));
        assertEquals(1, hcg.getYcData().getPregFlag());

        PaperCyclesAnalysisReq.CyclePaper fsh = new PaperCyclesAnalysisReq.CyclePaper();
        fsh.setFsh(strips());
        PaperCycleFshAnalysisResp.Data fshData = run(() -> new PaperCycleFshSaaSPresenter(this).onPaperCycleAnalysis(cyclesReq(fsh)));
        assertEquals("LH峰值 60，预计次日排卵", fshData.getInfo());
        PaperCyclesAnalysisReq.CyclePaper bultra = new PaperCyclesAnalysisReq.CyclePaper();
        bultra.setBultra(strips());
        // B-ultra shares the FSH response type and callbacks, and expects the same ovulation time
        // as the single-cycle analysis.
        PaperCycleFshAnalysisResp.Data bultraData = run(() -> new PaperCycleBUltraSaaSPresenter(this).onPaperCycleAnalysis(cyclesReq(bultra)));
        assertEquals(T0 + 2 * DAY, bultraData.getOv());

        // SP10 takes its own paper type; only ratio 1.25 is set, and it comes back inside desc.
        PaperCyclesAnalysisReq sp10Req = PaperCyclesAnalysisReq.getDefault();
        ArrayList<PaperCyclesAnalysisReq.PaperSp10> sp10 = new ArrayList<>();
        sp10.add(new PaperCyclesAnalysisReq.PaperSp10());
        sp10.get(0).setRatio(1.25f);
        sp10Req.setSp10(sp10);
        PaperSp10AnalysisResp.Data sp10Data = run(() -> new PaperSp10SaaSPresenter(this).onPaperAnalysis(sp10Req));
        assertEquals("达标 (1.25)", sp10Data.getDesc());

        PaperCyclesAnalysisReq tmzpReq = PaperCyclesAnalysisReq.getDefault();
        tmzpReq.setTmzp(strips());
        // A separate anonymous view whose success callback keeps the second element, the strip p1
        // with value 60, rather than the first.
        PaperTmzpAnalysisResp.Data tmzp = run(() -> new PaperTmzpSaaSPresenter(new PaperTmzpSaaSContract.View() {
            public void onSuccessPaperAnalysis(ArrayList<PaperTmzpAnalysisResp.Data> d) { answer = d.get(1); }
            public void onFailurePaperAnalysis(ArrayList<PaperTmzpAnalysisResp.Data> d, int e, String m) { error = e; }
        }).onPaperAnalysis(tmzpReq));
        assertEquals("p1", tmzp.getPaperId());
        assertEquals("阳性 (60)", tmzp.getDesc());
    }

    /** A mapped server code (6 -> 106), an unmapped one, an HTTP error and a broken connection. */
    @Test
    public void serviceErrorsReachTheEvent() throws Exception {
        PaperCycleAnalysisReq req = cycleReq();
        // Each pair is the failure to send and the code expected at the view; -3 is the code for
        // each of the three failures here without a mapping of their own.
        for (int[] c : new int[][]{{6, 106}, {3, -3}, {500, -3}, {0, -3}}) {
            // Only the next paperCycleAnalysis call fails, so each round fails exactly once and
            // nothing carries over into the next round.
            server.failNext("paperCycleAnalysis", 1, c[0]);
            // The result is thrown away; run returns as soon as error is set.
            run(() -> new PaperCycleSaaSPresenter(this).onPaperCycleAnalysis(req));
            assertEquals(c[1], error);
        }
    }
}
