/*
 * Builds short display labels for harvested animals. Each visit overload hands its animal to the
 * matching format method and returns that method's String as the visitor's Object result. Every
 * format method starts from "" and appends a part only when the data for it is set. Missing data
 * therefore gives a shorter or empty label instead of an exception.
 */
package com.solnetia.hunter;

class AnimalLabelFormatter implements HarvestVisitor
{
	final HarvestDetailActivity activity;

	// -------------------------------------------------------------------------

	AnimalLabelFormatter(
		HarvestDetailActivity context)
	{
		activity = context;
	}

	// -------------------------------------------------------------------------

	@Override
	public Object visit(
		Deer item)
	{
		return formatBuck(item);
	}

	@Override
	public Object visit(
		Turkey item)
	{
		return formatTurkey(item);
	}

	@Override
	public Object visit(
		Bear item)
	{
		return formatBear(item);
	}

	@Override
	public Object visit(
		Bobcat item)
	{
		return formatBobcat(item);
	}

	public String formatBuck(
		Deer buck)
	{
		String label = "";
		// A null deer type gives "" without reading the antler points.
		if (buck.getDeerType() != null)
		{
			// An antlered male with 8 points gives "8-pt Buck", and 0 points gives "0-pt Buck". A
			// negative point count, or any other type, falls back to the type's description.
			if (DeerType.ANTLERED_MALE.equals(buck.getDeerType())
				&& buck.getAntlerPoints() >= 0)
			{
				label += buck.getAntlerPoints() + "-pt Buck";
			}
			else
			{
				label += buck.getDeerType().getDescription();
			}
		}

		return label;
	}

	public String formatTurkey(
		Turkey turkey)
	{
		String label = "";
		if (turkey.getGender() != null)
		{
			switch (turkey.getGender())
			{
			case MALE:
				label += "Tom";
				// The beard shows only when getBeardLength is positive: 9 gives "Tom, 9-in. beard".
				// A gender other than MALE or FEMALE gives "".
				if (turkey.getBeardLength() > 0)
				{
					label += ", " + turkey.getBeardLength() + "-in. beard";
				}
				break;
			case FEMALE:
				label += "Hen";
				break;
			}
		}

		return label;
	}

	public String formatBear(
		Bear bear)
	{
		String label = "";
		// A weight of 250 gives the prefix "250-lb. " followed by the gender's label. A weight of
		// zero or less drops the prefix. A null gender leaves "250-lb. " with its trailing space.
		if (bear.getWeight() > 0)
		{
			label += bear.getWeight() + "-lb. ";
		}

		if (bear.getGender() != null)
		{
			label += bear.getGender().getLabel();
		}

		return label;
	}

	public String formatBobcat(
		Bobcat bobcat)
	{
		String label = "";
		if (bobcat.getGender() != null)
		{
			label += bobcat.getGender().getLabel();
		}

		return label;
	}
}
