package unnamed;

public abstract class EntityMessage extends AbstractMessage implements EntityHolder {
	/**
	 * The message's entity
	 */
	private ContentEntity entity;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// call the AbstractMessage's clone method
		EntityMessage entityClone = (EntityMessage)super.clone();

		// if the message has an entity, copy it too
		if (entity != null) {
			// Only a non-null entity goes through the copier; a null entity stays as super.clone()
			// left it.
			entityClone.entity = EntityCopier.copy(entity);
		}

		// return the clone
		return entityClone;
	}

	@Override
	public boolean expectContinue() {
		Header expect = getFirstHeader("Expect");
		// No Expect header means false; the value must equal 100-continue, ignoring case.
		return (expect != null && "100-continue".equalsIgnoreCase(expect.getValue()));
	}

	@Override
	public ContentEntity getEntity() {
		return entity;
	}

	/**
	 * Sets the entity for the message.
	 *
	 * @param entity being set
	 */
	public void setEntity(ContentEntity entity) {
		this.entity = entity;
	}
}
