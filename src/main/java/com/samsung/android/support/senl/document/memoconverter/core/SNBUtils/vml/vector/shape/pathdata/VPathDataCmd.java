/*
 * Turns a path command string into a list of VPathDataInfo entries, one per command segment, each
 * paired with a typed data object holding its parsed operands. makePathInfoList strips whitespace,
 * lowercases the text, and rewrites every command letter or letter pair into a numeric alias
 * followed by ';'. A regular expression then cuts the text into alias-led segments, and each
 * segment is dispatched on its alias to the matching VPathData class, whose setList parses the
 * operands. The letter constants are the accepted input vocabulary; the Alias codes contain only
 * '#', digits and ';', so later replacement passes cannot match inside text already rewritten.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VPathDataCmd {
    /**
     * Input command letters, compared after the whole path has been lowercased; each is used as a
     * regular expression by replaceAll, and being plain letters each matches only itself.
     */
    public static final String End = "e";
    public static final String Close = "x";

    public static final String RMoveTo = "t";
    public static final String MoveTo = "m";
    public static final String RLineTo = "r";
    public static final String LineTo = "l";
    public static final String RCurveTo = "v";
    public static final String CurveTo = "c";

    public static final String NoFill = "nf";
    public static final String NoStroke = "ns";

    public static final String AngleEllipse = "al";
    public static final String AngleEllipseTo = "ae";
    public static final String Arc = "ar";
    public static final String ArcTo = "at";
    public static final String ClockWiseArc = "wr";
    public static final String ClockWiseArcTo = "wa";
    public static final String EllipticalQaudrantX = "qx";
    public static final String EllipticalQaudrantY = "qy";
    public static final String Quadraticbezier = "qb";

    public static final String AutoLine = "ha";
    public static final String AutoCurve = "hb";
    public static final String CornerLine = "hc";
    public static final String CornerCurve = "hd";
    public static final String SmoothLine = "he";
    public static final String SmoothCurve = "hf";
    public static final String SymmetricLine = "hg";
    public static final String SymmetricCurve = "hh";
    public static final String FreeForm = "hi";

    /**
     * Internal codes written in place of the letters; DIV follows each code so that the operand
     * text can later be split off after it.
     */
    public static class Alias {
        public static final String DIV = ";";
        public static final String End = "#008";
        public static final String Close = "#007";

        public static final String RMoveTo = "#004";
        public static final String MoveTo = "#001";
        public static final String RLineTo = "#005";
        public static final String LineTo = "#002";
        public static final String RCurveTo = "#006";
        public static final String CurveTo = "#003";

        public static final String NoFill = "#009";
        public static final String NoStroke = "#010";

        public static final String AngleEllipse = "#012";
        public static final String AngleEllipseTo = "#011";
        public static final String Arc = "#014";
        public static final String ArcTo = "#013";
        public static final String ClockWiseArc = "#016";
        public static final String ClockWiseArcTo = "#015";
        public static final String EllipticalQaudrantX = "#017";
        public static final String EllipticalQaudrantY = "#018";
        public static final String Quadraticbezier = "#019";

        public static final String AutoLine = "#020";
        public static final String AutoCurve = "#021";
        public static final String CornerLine = "#022";
        public static final String CornerCurve = "#023";
        public static final String SmoothLine = "#024";
        public static final String SmoothCurve = "#025";
        public static final String SymmetricLine = "#026";
        public static final String SymmetricCurve = "#027";
        public static final String FreeForm = "#028";
    }

    public VPathDataCmd() {
    }

    /**
     * Returns null for null or empty input; otherwise returns a list, which is empty when no
     * segment is kept.
     */
    public static ArrayList<VPathDataInfo> makePathInfoList(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }

        ArrayList<VPathDataInfo> list = new ArrayList<VPathDataInfo>();
        ArrayList<String> pathCmdList = new ArrayList<String>();

        // Removing all whitespace puts each command letter directly against its operands and keeps
        // spaces out of the segments.
        path = path.replaceAll("\\p{Space}", "");

        // A fixed locale keeps lowercasing independent of the device language, and it lets upper
        // and lower case input match the same constants.
        path = path.toLowerCase(Locale.US);

        // Two-letter commands first, so single letters inside them are not replaced
        path = path.replaceAll(FreeForm, Alias.FreeForm + Alias.DIV);
        path = path.replaceAll(SymmetricCurve, Alias.SymmetricCurve + Alias.DIV);
        path = path.replaceAll(SymmetricLine, Alias.SymmetricLine + Alias.DIV);
        path = path.replaceAll(SmoothCurve, Alias.SmoothCurve + Alias.DIV);
        path = path.replaceAll(SmoothLine, Alias.SmoothLine + Alias.DIV);
        path = path.replaceAll(CornerCurve, Alias.CornerCurve + Alias.DIV);
        path = path.replaceAll(CornerLine, Alias.CornerLine + Alias.DIV);
        path = path.replaceAll(AutoCurve, Alias.AutoCurve + Alias.DIV);
        path = path.replaceAll(AutoLine, Alias.AutoLine + Alias.DIV);

        // The letter pairs that are not h-commands are rewritten before any single letter for the
        // same reason; for example "qx" must become "#017;" before the Close pass, or its x would
        // turn into "#007;".
        path = path.replaceAll(Quadraticbezier, Alias.Quadraticbezier + Alias.DIV);
        path = path.replaceAll(EllipticalQaudrantY, Alias.EllipticalQaudrantY + Alias.DIV);
        path = path.replaceAll(EllipticalQaudrantX, Alias.EllipticalQaudrantX + Alias.DIV);
        // Likewise "wr" has to be rewritten before the single r pass, otherwise it would become
        // "w#005;", leaving a stray w in the previous segment's text.
        path = path.replaceAll(ClockWiseArc, Alias.ClockWiseArc + Alias.DIV);
        path = path.replaceAll(ClockWiseArcTo, Alias.ClockWiseArcTo + Alias.DIV);
        path = path.replaceAll(Arc, Alias.Arc + Alias.DIV);
        path = path.replaceAll(ArcTo, Alias.ArcTo + Alias.DIV);
        path = path.replaceAll(AngleEllipse, Alias.AngleEllipse + Alias.DIV);
        path = path.replaceAll(AngleEllipseTo, Alias.AngleEllipseTo + Alias.DIV);

        path = path.replaceAll(NoStroke, Alias.NoStroke + Alias.DIV);
        path = path.replaceAll(NoFill, Alias.NoFill + Alias.DIV);

        // Single letters run last; by this point every pair has been replaced, so the e inside
        // "ae" or "he" is no longer present to be matched as End.
        path = path.replaceAll(End, Alias.End + Alias.DIV);
        path = path.replaceAll(Close, Alias.Close + Alias.DIV);

        path = path.replaceAll(RCurveTo, Alias.RCurveTo + Alias.DIV);
        path = path.replaceAll(RLineTo, Alias.RLineTo + Alias.DIV);
        path = path.replaceAll(RMoveTo, Alias.RMoveTo + Alias.DIV);
        path = path.replaceAll(CurveTo, Alias.CurveTo + Alias.DIV);
        path = path.replaceAll(LineTo, Alias.LineTo + Alias.DIV);
        path = path.replaceAll(MoveTo, Alias.MoveTo + Alias.DIV);

        // Each match is one alias plus everything up to the next '#'; for "m0,0l10,10e", rewritten
        // as "#001;0,0#002;10,10#008;", the matches are "#001;0,0", "#002;10,10" and "#008;".
        Pattern p = Pattern.compile("#[0-9][0-9][0-9][^#]*");
        Matcher m = p.matcher(path);
        while (m.find()) {
            String str = m.group();
            if (str != null && str.length() > 0) {
                pathCmdList.add(m.group());
            }
        }

        Iterator<String> cmdIter = pathCmdList.iterator();
        while (cmdIter.hasNext()) {
            // Each segment gets its own VPathDataInfo, initialised with setDefaultMember before
            // any setter is used.
            VPathDataInfo pathInfo = new VPathDataInfo();
            pathInfo.setDefaultMember();

            String cmd = cmdIter.next();
            // fields[0] is the alias and fields[1] the operand text; String.split drops trailing
            // empty strings, so "#008;" yields a single field, which is why the End, Close, NoFill
            // and NoStroke branches never read fields[1].
            String[] fields = cmd.split(";");

            boolean isSetList = false;

            // The stored command is the numeric alias, such as "#001", not the original letter.
            pathInfo.setPathCmd(fields[0]);

            VPathDataBase pathData = null;

            // In each operand-bearing branch, setDefaultMember has to come before setList, because
            // setList appends to the list that setDefaultMember creates.
            if (Alias.MoveTo.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataMoveTo moveTo = new VPathDataMoveTo();
                moveTo.setDefaultMember();
                isSetList = moveTo.setList(fields[1]);
                pathData = moveTo;
            } else if (Alias.LineTo.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataLineTo lineTo = new VPathDataLineTo();
                lineTo.setDefaultMember();
                isSetList = lineTo.setList(fields[1]);
                pathData = lineTo;
            } else if (Alias.NoFill.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataNoFill noFill = new VPathDataNoFill();
                noFill.setDefaultMember();
                pathInfo.setPathData(noFill);
                isSetList = true;
            } else if (Alias.NoStroke.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataNoStroke noStroke = new VPathDataNoStroke();
                noStroke.setDefaultMember();
                pathInfo.setPathData(noStroke);
                isSetList = true;
            } else if (Alias.RCurveTo.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataRCurveTo rCurveTo = new VPathDataRCurveTo();
                rCurveTo.setDefaultMember();
                isSetList = rCurveTo.setList(fields[1]);
                pathData = rCurveTo;
            } else if (Alias.CurveTo.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataCurveTo curveTo = new VPathDataCurveTo();
                curveTo.setDefaultMember();
                isSetList = curveTo.setList(fields[1]);
                pathData = curveTo;
            } else if (Alias.RLineTo.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataRLineTo rLineTo = new VPathDataRLineTo();
                rLineTo.setDefaultMember();
                isSetList = rLineTo.setList(fields[1]);
                pathData = rLineTo;
            } else if (Alias.RMoveTo.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataRMoveTo rMoveTo = new VPathDataRMoveTo();
                rMoveTo.setDefaultMember();
                isSetList = rMoveTo.setList(fields[1]);
                pathData = rMoveTo;
            } else if (Alias.End.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataEnd end = new VPathDataEnd();
                end.setDefaultMember();
                pathInfo.setPathData(end);
                isSetList = true;
            } else if (Alias.Close.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataClose close = new VPathDataClose();
                close.setDefaultMember();
                pathInfo.setPathData(close);
                isSetList = true;
            } else if (Alias.AngleEllipse.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataAngleEllipse angleEllipse = new VPathDataAngleEllipse();
                angleEllipse.setDefaultMember();
                isSetList = angleEllipse.setList(fields[1]);
                pathData = angleEllipse;
            } else if (Alias.AngleEllipseTo.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataAngleEllipseTo angleEllipseTo = new VPathDataAngleEllipseTo();
                angleEllipseTo.setDefaultMember();
                isSetList = angleEllipseTo.setList(fields[1]);
                pathData = angleEllipseTo;
            } else if (Alias.Arc.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataArc arc = new VPathDataArc();
                arc.setDefaultMember();
                isSetList = arc.setList(fields[1]);
                pathData = arc;
            } else if (Alias.ArcTo.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataArcTo arcTo = new VPathDataArcTo();
                arcTo.setDefaultMember();
                isSetList = arcTo.setList(fields[1]);
                pathData = arcTo;
            } else if (Alias.ClockWiseArc.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataClockWiseArc clockWiseArc = new VPathDataClockWiseArc();
                clockWiseArc.setDefaultMember();
                isSetList = clockWiseArc.setList(fields[1]);
                pathData = clockWiseArc;
            } else if (Alias.ClockWiseArcTo.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataClockWiseArcTo clockWiseArcTo = new VPathDataClockWiseArcTo();
                clockWiseArcTo.setDefaultMember();
                isSetList = clockWiseArcTo.setList(fields[1]);
                pathData = clockWiseArcTo;
            } else if (Alias.EllipticalQaudrantX.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataEllipticalQaudrantX elliptical = new VPathDataEllipticalQaudrantX();
                elliptical.setDefaultMember();
                isSetList = elliptical.setList(fields[1]);
                pathData = elliptical;
            } else if (Alias.EllipticalQaudrantY.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataEllipticalQaudrantY elliptical = new VPathDataEllipticalQaudrantY();
                elliptical.setDefaultMember();
                isSetList = elliptical.setList(fields[1]);
                pathData = elliptical;
            } else if (Alias.Quadraticbezier.compareToIgnoreCase(fields[0]) == 0) {
                VPathDataQuadraticbezier quadraticbezier = new VPathDataQuadraticbezier();
                quadraticbezier.setDefaultMember();
                isSetList = quadraticbezier.setList(fields[1]);
                pathData = quadraticbezier;
            }

            // pathData stays null in the operand-free branches, which have already attached their
            // data, and for any alias that matches no branch.
            if (pathData != null) {
                pathInfo.setPathData(pathData);
            }

            // A segment is kept only when it has no operands or its setList returned true, meaning
            // values were parsed or '@' text was stored. Any alias with no branch here, such as
            // the #020 to #028 group, leaves isSetList false, so that segment is left out of the
            // result.
            if (isSetList) {
                list.add(pathInfo);
            }
        }

        return list;
    }

}
