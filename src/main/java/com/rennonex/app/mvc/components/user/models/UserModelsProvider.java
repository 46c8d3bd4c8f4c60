package com.rennonex.app.mvc.components.user.models;

import unnamed.ClaimableBonusModel;
import unnamed.DelegateProvider;
import unnamed.UserModel;
import unnamed.ModelsProviderBase;

/**
 * Model provider class for the 'user' related models.
 *
 */
public class UserModelsProvider extends ModelsProviderBase
{
	/**
	 * Created lazily by getStatsModel(), which also registers it with the model manager; it stays
	 * null until that first call.
	 */
	public UserModel statsModel;
	public ClaimableBonusModel profileModel;

	/**
	 * Constructor
	 *
	 * @param provider The models provider.
	 */
	public UserModelsProvider(final DelegateProvider provider)
	{
		super(provider);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createModels()
	{
		getStatsModel();
		// This instance is created and passed to models.addModel by getProfileModel(), like the
		// stats model.
		getProfileModel();
	}

	/**
	 * Returns the application's profile related model.
	 *
	 * @return The profile model instance.
	 */
	public ClaimableBonusModel getProfileModel()
	{
		// Creates and registers the model only on first use, so it is added to the model manager
		// at most once while this field stays non-null.
		if (profileModel == null)
		{
			profileModel = new ClaimableBonusModel(provider);
			models.addModel(profileModel);
		}
		return profileModel;
	}

	/**
	 * Returns the application's stats related model.
	 *
	 * @return The user stats model instance.
	 */
	public UserModel getStatsModel()
	{
		// Creates and registers the model only on first use, so it is added to the model manager
		// at most once while this field stays non-null.
		if (statsModel == null)
		{
			statsModel = new UserModel(provider);
			models.addModel(statsModel);
		}
		return statsModel;
	}
}
