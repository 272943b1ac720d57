/*
 * Holds the ordered VML formula equations of a shape and evaluates them into a list of float
 * results, one per equation. calculate feeds each earlier result back in, so an equation can refer
 * to it as @n.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;

import java.util.ArrayList;

public class VElementFormulas
    extends VElementBase
{
	public static class F
	{
		public static final String NAME = "v:f";

		private String mEqn;

		public String getEqn() {
			return mEqn;
		}
		public void setEqn(String eqn) {
			mEqn = eqn;
		}
	}

	public static final String NAME = "v:formulas";

	private ArrayList<F> mList;
	private ArrayList<Float> mValues;

	public void calculate(ArrayList<Float> params, VAttributeCore core, VAttributeShape shape)
	{
	   ArrayList<Float> values = new ArrayList<Float>();

	   for(VElementFormulas.F f : getList())
	   {
	      float result = VElementFormulasCmd.calculateFucntion(f.getEqn(), params, values, core, shape);
	      values.add(result);
	   }

	   // Each call replaces mValues with a new list.
	   setValues(values);
	}

	public F createF() {
		return new F();
	}

	public ArrayList<F> getList() {
		return mList;
	}

	public ArrayList<Float> getValues()
	{
		return mValues;
	}

	public ArrayList<F> makeAndGetList() {

		mList = new ArrayList<F>();

		return mList;
	}

	@Override
	public void setDefaultMember() {
		mList = new ArrayList<F>();
	}

    public void setList(ArrayList<F> list) {
    	mList = list;
    }

    public void setValues(ArrayList<Float> values)
    {
    	mValues = values;
    }

    @Override
	public String toString() {

		StringBuilder builder = new StringBuilder();
		builder.append("VFormulas [mList=");

		// Throws NullPointerException if mList is null. F has no toString, so entries print
		// Object's default form.
		for(F f : mList)
		{
			builder.append('[');
			builder.append(f);
			builder.append(']');
		}

		builder.append(", toString()=");
		builder.append(super.toString());
		builder.append(']');

		return builder.toString();
	}

}
