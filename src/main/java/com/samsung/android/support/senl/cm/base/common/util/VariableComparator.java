package com.samsung.android.support.senl.cm.base.common.util;

import android.graphics.RectF;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Compares two objects field by field. Each object lists its fields as named variables through
 * Collector.collectVariables, and compare walks both lists in order and logs the first field that
 * differs.
 */
public class VariableComparator {

    public interface Collector {
        List collectVariables();
    }

    /**
     * One named field. Subclasses say whether they hold the same value as another variable of the
     * same name.
     */
    public abstract static class Var {
        protected final String mName;

        public Var(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public abstract boolean isSame(Var other);
    }

    public static class List {
        private final java.util.List<Var> mVars = new ArrayList<>();

        public List addVar(Var var) {
            mVars.add(var);
            return this;
        }

        public java.util.List<Var> getVars() {
            return mVars;
        }
    }

    public static class ObjectVar<T> extends Var {
        protected final T mValue;

        public ObjectVar(String name, T value) {
            super(name);
            mValue = value;
        }

        @Override
        public boolean isSame(Var other) {
            return other instanceof ObjectVar && Objects.equals(mValue, ((ObjectVar<?>) other).mValue);
        }

        @Override
        public String toString() {
            return mName + "=" + mValue;
        }
    }

    public static class StringVar extends ObjectVar<String> {
        public StringVar(String name, String value) {
            super(name, value);
        }
    }

    public static class BoolVar extends ObjectVar<Boolean> {
        public BoolVar(String name, boolean value) {
            super(name, value);
        }
    }

    public static class IntVar extends ObjectVar<Integer> {
        public IntVar(String name, int value) {
            super(name, value);
        }
    }

    public static class LongVar extends ObjectVar<Long> {
        public LongVar(String name, long value) {
            super(name, value);
        }
    }

    public static class RectVar extends ObjectVar<RectF> {
        public RectVar(String name, RectF value) {
            super(name, value);
        }
    }

    /**
     * Holds an object that knows how to compare itself: a Collector is compared variable by
     * variable, anything else by equals.
     */
    public static class ComparisonVar extends ObjectVar<Object> {
        public ComparisonVar(String name, Object value) {
            super(name, value);
        }

        @Override
        public boolean isSame(Var other) {
            if (!(other instanceof ComparisonVar)) {
                return false;
            }
            Object otherValue = ((ComparisonVar) other).mValue;
            if (mValue instanceof Collector && otherValue instanceof Collector) {
                return compare((Collector) mValue, (Collector) otherValue, mName);
            }
            return Objects.equals(mValue, otherValue);
        }
    }

    /**
     * True when both objects list the same variables with the same values.
     */
    public static boolean compare(Collector a, Collector b, String tag) {
        java.util.List<Var> varsA = a.collectVariables().getVars();
        java.util.List<Var> varsB = b.collectVariables().getVars();
        if (varsA.size() != varsB.size()) {
            LoggerBase.d(tag, "compare, variable count differs: " + varsA.size() + " / " + varsB.size());
            return false;
        }
        for (int i = 0; i < varsA.size(); i++) {
            Var varA = varsA.get(i);
            if (!varA.isSame(varsB.get(i))) {
                LoggerBase.d(tag, "compare, differs at " + varA.getName());
                return false;
            }
        }
        return true;
    }
}
