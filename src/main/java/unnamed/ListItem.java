/*
 * Mutable holder for one list entry: name, tag, description, score, display label, rank position,
 * owner and count. Its equals and hashCode cover the same eight fields, so items can serve as set
 * members or map keys. Changing a field after insertion changes the hash.
 */
package unnamed;

public class ListItem
{
	public String name;			//title of the item
	public String description;	//description of the item
	public Double score;		//numeric score
	public String label;		//formatted value to display
	/**
	 * The value -1 marks an unranked item, and formatPosition shows "-" for it.
	 */
	public int position = -1;	//position in the list, -1 when not ranked
	public VipLevel owner = null;
	public String tag;			//extra data attached to the item
	public Integer count;		//numeric data of the item

	public String getLabel() {
		return this.label;
	}

	@Override
	public boolean equals(Object o) {
		// Each nullable field must be null on both sides or equal by its own equals; the int
		// position is checked first.
		if(this == o) {
			return true;
		} else if(!(o instanceof ListItem)) {
			return false;
		} else {
			// Owner is compared along with the other fields, matching the fields hashCode
			// mixes in.
			if(this.position != ((ListItem)o).position) {
				return false;
			} else {
				if(this.name != null) {
					if(!this.name.equals(((ListItem)o).name)) {
						return false;
					}
				} else if(((ListItem)o).name != null) {
					return false;
				}

				if(this.description != null) {
					if(!this.description.equals(((ListItem)o).description)) {
						return false;
					}
				} else if(((ListItem)o).description != null) {
					return false;
				}

				if(this.score != null) {
					if(!this.score.equals(((ListItem)o).score)) {
						return false;
					}
				} else if(((ListItem)o).score != null) {
					return false;
				}

				if(this.label != null) {
					if(!this.label.equals(((ListItem)o).label)) {
						return false;
					}
				} else if(((ListItem)o).label != null) {
					return false;
				}

				if(this.tag != null) {
					if (!this.tag.equals(((ListItem) o).tag)) {
						return false;
					}
				} else if(((ListItem)o).tag != null) {
					return false;
				}

				if(this.count != null) {
					if (!this.count.equals(((ListItem) o).count)) {
						return false;
					}
				} else if(((ListItem)o).count != null) {
					return false;
				}

				if(this.owner != null) {
					if (!this.owner.equals(((ListItem) o).owner)) {
						return false;
					}
				} else if(((ListItem)o).owner != null) {
					return false;
				}

				return true;
			}
		}
	}

	public Integer getCount() {
		return this.count;
	}

	public String getDescription() {
		return this.description;
	}

	public String getTag() {
		return this.tag;
	}

	@Override
	public int hashCode() {
		// Folds the same eight fields that equals checks with the usual multiply-by-31 step, and a
		// null field adds 0, so equal items get equal hashes. The fold order differs from the
		// order in equals, which does not affect the result. The int arithmetic wraps silently on
		// overflow.
		int result = this.name != null?this.name.hashCode():0;
		result = 31 * result + (this.description != null?this.description.hashCode():0);
		result = 31 * result + (this.score != null?this.score.hashCode():0);
		result = 31 * result + (this.label != null?this.label.hashCode():0);
		result = 31 * result + this.position;
		result = 31 * result + (this.owner != null?this.owner.hashCode():0);
		result = 31 * result + (this.tag != null?this.tag.hashCode():0);
		result = 31 * result + (this.count != null?this.count.hashCode():0);
		return result;
	}

	/**
	 * Copy constructor: it copies field references, so both items share the same owner object and
	 * boxed values.
	 */
	public ListItem(ListItem other) {
		this.name = other.name;
		this.tag = other.tag;
		this.description = other.description;
		this.score = other.score;
		this.label = other.label;
		this.position = other.position;
		this.owner = other.owner;
		this.count = other.count;
	}

	/**
	 * The other fields keep their defaults: null for objects and -1 for position.
	 */
	public ListItem(String name, String tag) {
		this.name = name;
		this.tag = tag;
	}

	public String getName() {
		return this.name;
	}

	public Double getScore() {
		return this.score;
	}

	public VipLevel getOwner() {
		return this.owner;
	}

	public int getPosition() {
		return this.position;
	}

	public String formatPosition(AppContext g) {
		// For example, position -1 gives "-", while position 3 gives "+ " followed by whatever the
		// stats collector formats for 3.
		return this.position != -1?"+ " + g.getStatsCollector().format(this.position, false):"-";
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public void setOwner(VipLevel owner) {
		this.owner = owner;
	}

	public void setPosition(int position) {
	 	this.position = position;
	}
}
